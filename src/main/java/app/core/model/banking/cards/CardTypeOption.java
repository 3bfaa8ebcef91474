package app.core.model.banking.cards;

import java.io.Serializable;

/**
 * CardTypeOption for LegacyCardsTransactionControlsActivity.
 */
public class CardTypeOption implements Serializable {

	public String code;
}
