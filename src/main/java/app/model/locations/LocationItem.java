package app.model.locations;

import java.io.Serializable;

/**
 * LocationItem for ItemListener, LocationListSource, LocationMapPresenter.
 */
public class LocationItem implements Serializable {

	public boolean favorite;

	public String type;


	public String name;

	public int position;

	public java.util.List<app.model.locations.LocationSection> sections;

	public com.google.android.gms.maps.model.LatLng toLatLng() {
		return null;
	}

	public static class Type {
	}
}
