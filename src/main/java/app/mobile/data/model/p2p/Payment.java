package app.mobile.data.model.p2p;

import java.io.Serializable;

/**
 * The payment data that FullPersonToPersonFragment reads and fills in.
 */
public class Payment implements Serializable {

	public boolean cancelable;

	public String id;
}
