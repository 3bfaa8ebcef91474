package app.model.locations;

import java.io.Serializable;

/**
 * The location item data that ItemListener, LocationListSource, LocationMapPresenter read and fill in.
 */
public class LocationItem implements Serializable {

	public boolean favorite;

	public String type;


	public String name;

	public com.google.android.gms.maps.model.LatLng position;

	public java.util.List<app.model.locations.LocationSection> sections;

	public com.google.android.gms.maps.model.LatLng toLatLng() {
		return position;
	}

	public static class Type {
	}
}
