package app.main.common.request;

import app.service.request.EndpointCall;

import java.util.Map;

/**
 * Turns a card off or back on. The result comes back as request 2.
 */
public class ToggleCardStatusRequest extends EndpointCall {

    /** The card. */
    public final String cardId;

    /** Whether the card is turned off. */
    public final boolean disable;


    public ToggleCardStatusRequest(String cardId, boolean disable) {
        super(2, "togglecardstatus", true);
        this.cardId = cardId;
        this.disable = disable;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("cardid", cardId);
        params.put("disabled", String.valueOf(disable));
    }
}
