package common.ui.view.style;

import android.view.View;

/**
 * View styler helpers used by MoneyMovementViewHolder.
 */
public class ViewStyler {

	/** Colours the view with the colour the strings map the id to. */
	public static void style(app.core.service.strings.AppStrings strings, int colorRes, View view) {
		view.setBackgroundColor(strings.getColor(colorRes));
	}
}
