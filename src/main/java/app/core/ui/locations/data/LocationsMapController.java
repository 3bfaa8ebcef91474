package app.core.ui.locations.data;

import app.locations.map.LocationMapPresenter;

/**
 * The locations map controller types that LocationsActivity implements.
 */
public class LocationsMapController {

	/**
	 * What the screen hosting the map does when the map moves: the presenter's events are turned
	 * into showing or hiding the "search this area" button and closing the detail panel.
	 */
	public interface MapCallbacks extends LocationMapPresenter.MapCallbacks {
		void hideSearchArea();

		void closeDetails();

		void showSearchArea();

		/** Back within the searched bounds: nothing new to search. */
		@Override
		default void onMapIdleInBounds() {
			hideSearchArea();
		}

		/** The user moves the map: the detail panel gives way. */
		@Override
		default void onUserDragged() {
			closeDetails();
		}

		/** The map left the searched bounds: offer to search the new area. */
		@Override
		default void onMapMoved() {
			showSearchArea();
		}
	}
}
