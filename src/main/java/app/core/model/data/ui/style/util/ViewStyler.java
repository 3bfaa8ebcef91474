package app.core.model.data.ui.style.util;

/**
 * ViewStyler for LocationsActivity.
 */
public class ViewStyler {

	public static Object getTracker() {
		return null;
	}
}
