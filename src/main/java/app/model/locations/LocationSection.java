package app.model.locations;

import java.io.Serializable;

/**
 * The location section data that LocationSharer reads and fills in.
 */
public class LocationSection implements Serializable {

	public String title;

	public java.util.List<app.model.locations.LocationDetail> details;
}
