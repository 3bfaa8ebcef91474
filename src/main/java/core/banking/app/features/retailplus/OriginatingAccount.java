package core.banking.app.features.retailplus;

import java.io.Serializable;

/**
 * The originating account data that FenbeRiaCreatePayment reads and fills in.
 */
public class OriginatingAccount implements Serializable {

	public String id;

	public String name;

	@Override
	public String toString() {
		return name;
	}
}
