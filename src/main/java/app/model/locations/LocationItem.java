package app.model.locations;

import java.io.Serializable;

/**
 * The location item data that ItemListener, LocationListSource, LocationMapPresenter read and fill in.
 */
public class LocationItem implements Serializable {

	public boolean favorite;

	/** Left out of the search results shown. */
	public boolean excluded;

	public Type type;


	public String name;

	/** Not serializable itself: written and read back as latitude and longitude. */
	public transient com.google.android.gms.maps.model.LatLng position;

	public java.util.List<app.model.locations.LocationSection> sections;

	/** The name, which the list and detail show and the favorite request sends. */
	@Override
	public String toString() {
		return name;
	}

	public com.google.android.gms.maps.model.LatLng toLatLng() {
		return position;
	}

	public com.google.android.gms.maps.model.LatLng getLatLng() {
		return position;
	}

	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
		out.defaultWriteObject();
		out.writeBoolean(position != null);
		if (position != null) {
			out.writeDouble(position.latitude);
			out.writeDouble(position.longitude);
		}
	}

	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		if (in.readBoolean()) {
			position = new com.google.android.gms.maps.model.LatLng(in.readDouble(), in.readDouble());
		}
	}

	/** What a location offers; BOTH stands for no filter. */
	public enum Type {
		ATM, BRANCH, BOTH
	}
}
