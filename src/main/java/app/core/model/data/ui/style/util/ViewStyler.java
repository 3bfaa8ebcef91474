package app.core.model.data.ui.style.util;

/**
 * View styler helpers used by LocationsActivity.
 */
public class ViewStyler {

	public static Object getTracker() {
		return null;
	}
}
