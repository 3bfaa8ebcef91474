package app.model.locations;

import java.io.Serializable;

/**
 * LocationSection for LocationSharer.
 */
public class LocationSection implements Serializable {

	public String title;

	public java.util.List<app.model.locations.LocationDetail> details;
}
