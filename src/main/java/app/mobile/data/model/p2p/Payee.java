package app.mobile.data.model.p2p;

import java.io.Serializable;

/**
 * Payee for FullPersonToPersonFragment.
 */
public class Payee implements Serializable {

	public String id;
}
