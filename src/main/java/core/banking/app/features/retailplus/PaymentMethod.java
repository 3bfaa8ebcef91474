package core.banking.app.features.retailplus;

import java.io.Serializable;

/**
 * A way a small business payment can be sent ("ACH", "Wire", "I_Wire"), with the name shown for
 * it and the source its originating ids come from.
 */
public class PaymentMethod implements Serializable {

	public String name;

	/** The method code: "ACH", "Wire" or "I_Wire". */
	public String type;

	/** Where the method's originating ids come from; null when it has none. */
	public Source source;

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return name;
	}

	/** The source of a method's originating ids. */
	public static class Source implements Serializable {

		public String id;
	}
}
