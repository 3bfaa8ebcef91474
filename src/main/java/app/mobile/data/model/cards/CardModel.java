package app.mobile.data.model.cards;

import java.io.Serializable;

/**
 * CardModel for CardListRepository.
 */
public class CardModel implements Serializable {
}
