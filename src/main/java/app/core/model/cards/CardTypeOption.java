package app.core.model.cards;

import java.io.Serializable;

/**
 * The card type option data that CardControlsActivity reads and fills in.
 */
public class CardTypeOption implements Serializable {

	public String code;

	public String label;

	public boolean selected;
}
