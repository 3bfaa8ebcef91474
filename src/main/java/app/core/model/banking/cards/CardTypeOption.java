package app.core.model.banking.cards;

import java.io.Serializable;

/**
 * The card type option data that LegacyCardsTransactionControlsActivity reads and fills in.
 */
public class CardTypeOption implements Serializable {

	public String code;
}
