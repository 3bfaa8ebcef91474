package app.core.model.cards;

import java.io.Serializable;
import java.util.List;

/**
 * The cards the server listed for the user; travels in a result's extras under
 * "com.dortevik.intent.extra.LIST_BANKCARDS" and is kept in the config.
 */
public class CardListResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The cards, or null when the server sent none. */
    public List<BankCard> cards;
}
