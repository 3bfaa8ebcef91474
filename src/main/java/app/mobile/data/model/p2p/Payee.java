package app.mobile.data.model.p2p;

import java.io.Serializable;

/**
 * The payee data that FullPersonToPersonFragment reads and fills in.
 */
public class Payee implements Serializable {

	public String id;
}
