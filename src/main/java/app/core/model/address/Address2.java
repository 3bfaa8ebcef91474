package app.core.model.address;

import java.io.Serializable;

/**
 * The address2 data that AutoCompleteAddressComponent reads and fills in.
 */
public class Address2 implements Serializable {

	public String street;

	public String extra;

	public String city;

	public String state;

	public String zip;

	/** @return the address on one line, as requests send it: "1 Pier Way, Suite 2, Portland, OR 97201" */
	@Override
	public String toString() {
		final StringBuilder text = new StringBuilder();
		for (String part : new String[] {street, extra, city}) {
			if (part != null && !part.isEmpty()) {
				text.append(text.length() > 0 ? ", " : "").append(part);
			}
		}
		if (state != null && !state.isEmpty()) {
			text.append(text.length() > 0 ? ", " : "").append(state);
		}
		if (zip != null && !zip.isEmpty()) {
			text.append(text.length() > 0 ? " " : "").append(zip);
		}
		return text.toString();
	}
}
