package app.platform.data.core.persontoperson;

import java.io.Serializable;

/**
 * The payment data that NorvoZoHistoryFragment reads and fills in.
 */
public class Payment implements Serializable {

	public static class Details {
	}

	public String id;
}
