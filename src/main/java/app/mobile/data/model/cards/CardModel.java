package app.mobile.data.model.cards;

import java.io.Serializable;

/**
 * The card model data that CardListRepository reads and fills in.
 */
public class CardModel implements Serializable {
}
