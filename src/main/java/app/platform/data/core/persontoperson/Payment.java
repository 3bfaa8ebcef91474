package app.platform.data.core.persontoperson;

import java.io.Serializable;

/**
 * Payment for NorvoZoHistoryFragment.
 */
public class Payment implements Serializable {

	public static class Details {
	}

	public String id;
}
