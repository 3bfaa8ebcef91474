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
}
