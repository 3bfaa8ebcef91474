package app.main.core.limits;

import java.io.Serializable;

/**
 * The card limits data that LegacyCardsFragment reads and fills in.
 */
public class CardLimits implements Serializable {


	/** The card limits a user can switch on or off. */
	public enum LimitKind {
		ATM_LIMIT,
		FOREIGN_TRANSACTIONS,
		PURCHASING_LIMIT
	}
}
