package app.model.locations;

import java.io.Serializable;

/**
 * The location item data that ItemListener, LocationListSource, LocationMapPresenter read and fill in.
 */
public class LocationItem implements Serializable {

	public boolean favorite;

	public Type type;


	public String name;

	public com.google.android.gms.maps.model.LatLng position;

	public java.util.List<app.model.locations.LocationSection> sections;

	public com.google.android.gms.maps.model.LatLng toLatLng() {
		return position;
	}

	public com.google.android.gms.maps.model.LatLng getLatLng() {
		return position;
	}

	/** What a location offers; BOTH stands for no filter. */
	public enum Type {
		ATM, BRANCH, BOTH
	}
}
