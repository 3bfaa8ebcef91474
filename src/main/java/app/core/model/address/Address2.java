package app.core.model.address;

import java.io.Serializable;

/**
 * Address2 for AutoCompleteAddressComponent.
 */
public class Address2 implements Serializable {

	public String street;

	public String extra;

	public String city;

	public String state;

	public String zip;
}
