package app.service.request;

import app.core.model.cards.CardTypeOption;

import java.util.Map;
import java.util.Set;

/**
 * Saves the types a card control allows. The result comes back as request 6.
 */
public class SaveCardSelectionsRequest extends EndpointCall {

    /** The card. */
    public final String cardId;

    /** The control whose types are saved. */
    public final String control;

    /** The types the user selected. */
    public final Set<CardTypeOption> options;


    public SaveCardSelectionsRequest(String cardId, String control, Set<CardTypeOption> options) {
        super(6, "savecardcontrol", true);
        this.cardId = cardId;
        this.control = control;
        this.options = options;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("cardid", cardId);
        params.put("control", control);
        // The codes of the selected types, separated by commas.
        final StringBuilder selections = new StringBuilder();
        for (CardTypeOption option : options) {
            selections.append(selections.length() > 0 ? "," : "").append(option.code);
        }
        params.put("selections", selections.toString());
    }
}
