package app.core.model.data.locations;

import java.io.Serializable;

/**
 * LocationInfo for LocationsActivity.
 */
public class LocationInfo implements Serializable {

	public boolean favorite;

	public static String LocationType;

	private String latLng;

	public String getLatLng() {
		return latLng;
	}
}
