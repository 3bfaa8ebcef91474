package app.core.ui.locations.data;

/**
 * LocationsMapController for LocationsActivity.
 */
public class LocationsMapController {

	public static class MapCallbacks {
	}
}
