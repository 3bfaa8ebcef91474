package core.banking.app.features.retailplus;

import java.io.Serializable;

/**
 * The payee data that FenbeRiaCreatePayment reads and fills in.
 */
public class Payee implements Serializable {

	public boolean achEnabled;

	public boolean wireEnabled;

	public boolean international;

	public String id;

	public String name;
}
