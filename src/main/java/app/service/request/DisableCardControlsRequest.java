package app.service.request;

import java.util.Map;

/**
 * Turns a card control on or off. The result comes back as request 3.
 */
public class DisableCardControlsRequest extends EndpointCall {

    /** The card (or its account) the control belongs to. */
    public final String cardId;

    /** The control, e.g. "filterMerchantTypes". */
    public final String control;

    /** Whether the control is turned on. */
    public final boolean enable;


    public DisableCardControlsRequest(String cardId, String control, boolean enable) {
        super(3, "togglecardcontrol", true);
        this.cardId = cardId;
        this.control = control;
        this.enable = enable;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("cardid", cardId);
        params.put("control", control);
        params.put("enabled", String.valueOf(enable));
    }
}
