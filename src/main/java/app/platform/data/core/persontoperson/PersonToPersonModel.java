package app.platform.data.core.persontoperson;

import java.io.Serializable;

/**
 * PersonToPersonModel for NorvoZoHistoryFragment.
 */
public class PersonToPersonModel implements Serializable {

	public String sendFlow;

	public String receiveFlow;

	public String pendingItems;
}
