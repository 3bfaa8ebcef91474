package app.core.data.model.p2p;

import java.io.Serializable;

/**
 * The account types of p2p payees.
 */
public class PayeeAccountType implements Serializable {

	/** One account type: its server code and the label shown for it. */
	public static class Option implements Serializable {
		public String code;
		public String label;

		@Override
		public String toString() {
			return label;
		}
	}
}
