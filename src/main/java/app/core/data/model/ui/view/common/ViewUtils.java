package app.core.data.model.ui.view.common;

import android.app.Activity;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

/**
 * View utils helpers used by RalroVelCreatePayment.
 */
public class ViewUtils {

	/** Shows the title on the screen's action bar, with or without the up arrow. */
	public static void setScreenTitle(Activity activity, String title, boolean showUp) {
		activity.setTitle(title);
		if (activity instanceof AppCompatActivity) {
			final ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(showUp);
			}
		}
	}

	/** Puts the text on the button. */
	public static void styleButton(MaterialButton button, String text) {
		button.setText(text);
	}

	/** Loads the image at the address into the view. */
	public static void loadImage(ImageView view, String url) {
		if (url != null) {
			com.bumptech.glide.Glide.with(view.getContext()).load(url).into(view);
		}
	}
}
