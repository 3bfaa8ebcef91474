package app.core.data.model.ui.view.common;

import android.widget.ImageView;

/**
 * ViewUtils for RalroVelCreatePayment.
 */
public class ViewUtils {

	public static void loadImage(ImageView arg0, String arg1) {
	}
}
