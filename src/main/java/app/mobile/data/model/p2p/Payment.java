package app.mobile.data.model.p2p;

import java.io.Serializable;

/**
 * Payment for FullPersonToPersonFragment.
 */
public class Payment implements Serializable {

	public boolean cancelable;

	public String id;
}
