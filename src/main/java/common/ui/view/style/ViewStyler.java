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

	/**
	 * Gives the text view the colour the strings map the id to, then finds the next view of the
	 * row in the container.
	 */
	public static View styleAndFind(app.core.service.strings.AppStrings strings, int colorRes,
			android.widget.TextView view, View container, int nextId) {
		view.setTextColor(strings.getColor(colorRes));
		return container.findViewById(nextId);
	}
}
