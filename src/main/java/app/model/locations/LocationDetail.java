package app.model.locations;

import java.io.Serializable;

/**
 * The location detail data that LocationSharer reads and fills in.
 */
public class LocationDetail implements Serializable {

	public String label;

	public String value;

	public String getLabel() {
		return label;
	}

	public Object getValue() {
		return String.valueOf(value);
	}
}
