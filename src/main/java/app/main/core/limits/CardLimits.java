package app.main.core.limits;

import java.io.Serializable;

/**
 * The card limits data that LegacyCardsFragment reads and fills in.
 */
public class CardLimits implements Serializable {


	public static class LimitKind {
	}
}
