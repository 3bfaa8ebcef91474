package app.platform.data.core.persontoperson;

import java.io.Serializable;

/**
 * The person to person model data that NorvoZoHistoryFragment reads and fills in.
 */
public class PersonToPersonModel implements Serializable {

	public String sendFlow;

	public String receiveFlow;

	public String pendingItems;
}
