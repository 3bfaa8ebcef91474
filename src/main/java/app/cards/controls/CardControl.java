package app.cards.controls;

import java.io.Serializable;

/**
 * Common serializable type of the card controls.
 */
public interface CardControl extends Serializable {
}
