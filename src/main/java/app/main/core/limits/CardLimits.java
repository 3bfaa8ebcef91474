package app.main.core.limits;

import java.io.Serializable;

/**
 * CardLimits for LegacyCardsFragment.
 */
public class CardLimits implements Serializable {


	public static class LimitKind {
	}
}
