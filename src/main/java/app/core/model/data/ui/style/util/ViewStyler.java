package app.core.model.data.ui.style.util;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.button.MaterialButton;

import app.core.domain.banking.support.view.utils.Analytics;

/**
 * View styler helpers used by LocationsActivity: screen title, coloured buttons and the search field.
 */
public class ViewStyler {

	/** Shows the title on the activity's action bar. */
	public static void styleTitle(Activity activity, String title) {
		activity.setTitle(title);
	}

	/** Sets the button's text, background tint and text colour. */
	public static void styleButton(MaterialButton button, String text, int backgroundColor, int textColor) {
		button.setText(text);
		button.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
		button.setTextColor(textColor);
	}

	/** Colours the search view's text field (found by its id) and sets its hint. */
	public static void styleSearchView(SearchView searchView, String hint, Integer textColor, int hintColor, int textId) {
		TextView text = searchView.findViewById(textId);
		if (text != null) {
			text.setHint(hint);
			text.setTextColor(textColor);
			text.setHintTextColor(hintColor);
		}
	}

	public static Analytics.EventTracker getTracker() {
		return Analytics.getTracker();
	}
}
