package app.core.model.cards;

import java.io.Serializable;

/**
 * CardTypeOption for CardControlsActivity.
 */
public class CardTypeOption implements Serializable {

	public String label;

	public boolean selected;
}
