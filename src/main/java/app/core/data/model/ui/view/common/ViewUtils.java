package app.core.data.model.ui.view.common;

import android.widget.ImageView;

/**
 * View utils helpers used by RalroVelCreatePayment.
 */
public class ViewUtils {

	/** Loads the image at the address into the view. */
	public static void loadImage(ImageView view, String url) {
		if (url != null) {
			com.bumptech.glide.Glide.with(view.getContext()).load(url).into(view);
		}
	}
}
