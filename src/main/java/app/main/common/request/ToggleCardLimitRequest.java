package app.main.common.request;

import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;
import app.main.core.limits.CardLimits;

import java.util.Map;

/**
 * Turns one of a card's limits on or off. The result comes back as request 5 with the key of the
 * option changed under "TOGGLED_OPTION_NAME".
 */
public class ToggleCardLimitRequest extends EndpointCall {

    /** The card. */
    public final String cardId;

    /** The limit toggled. */
    public final CardLimits.LimitKind limit;

    /** Whether the limit is turned on. */
    public final boolean enable;


    public ToggleCardLimitRequest(String cardId, CardLimits.LimitKind limit, boolean enable) {
        super(5, "togglecardlimit", true);
        this.cardId = cardId;
        this.limit = limit;
        this.enable = enable;
        errorCode = 104;
    }


    /** @return the key of the card option a limit is stored under */
    public static String optionKey(CardLimits.LimitKind limit) {
        switch (limit) {
            case ATM_LIMIT:
                return "dailyAtmLimitToggle";
            case FOREIGN_TRANSACTIONS:
                return "foreignTransactionsToggle";
            default:
                return "dailyPosLimitToggle";
        }
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("cardid", cardId);
        params.put("option", optionKey(limit));
        params.put("enabled", String.valueOf(enable));
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        response.extras.putString("TOGGLED_OPTION_NAME", optionKey(limit));
        return response;
    }
}
