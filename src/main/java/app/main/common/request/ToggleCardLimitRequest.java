package app.main.common.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.main.core.limits.CardLimits;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Turns one of a card's limits on or off. The result comes back as request 5 with the key of the
 * option changed under "TOGGLED_OPTION_NAME".
 */
public class ToggleCardLimitRequest extends SamiCall<ImageResponse> {

    /** The card. */
    public final String cardId;

    /** The limit toggled. */
    public final CardLimits.LimitKind limit;

    /** Whether the limit is turned on. */
    public final boolean enable;


    public ToggleCardLimitRequest(String cardId, CardLimits.LimitKind limit, boolean enable) {
        super(5);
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
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("cardid", cardId);
        params.put("option", optionKey(limit));
        params.put("enabled", String.valueOf(enable));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("togglecardlimit", params), true);

        response.extras.putString("TOGGLED_OPTION_NAME", optionKey(limit));
        return SessionParams.withText(response);
    }
}
