package app.core.ui.locations.data;

/**
 * The locations map controller data that LocationsActivity reads and fills in.
 */
public class LocationsMapController {

	public static class MapCallbacks {
	}
}
