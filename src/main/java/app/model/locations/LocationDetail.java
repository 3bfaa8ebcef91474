package app.model.locations;

import java.io.Serializable;

/**
 * LocationDetail for LocationSharer.
 */
public class LocationDetail implements Serializable {

	private String label;

	public String getLabel() {
		return label;
	}

	public Object getValue() {
		return null;
	}
}
