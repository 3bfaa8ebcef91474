package app.core.model.data.locations;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * A branch or ATM of the bank, placed on the locations map.
 */
public class LocationInfo implements Serializable {

	/** What a location offers; BOTH stands for no filter. */
	public enum LocationType {
		ATM, BRANCH, BOTH
	}

	public LocationType type;
	public double latitude;
	public double longitude;
	/** Marked by the user as a favourite. */
	public boolean favorite;

	public LatLng getLatLng() {
		return new LatLng(latitude, longitude);
	}
}
