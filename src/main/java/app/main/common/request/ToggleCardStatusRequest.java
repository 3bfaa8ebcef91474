package app.main.common.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Turns a card off or back on. The result comes back as request 2.
 */
public class ToggleCardStatusRequest extends SamiCall<ImageResponse> {

    /** The card. */
    public final String cardId;

    /** Whether the card is turned off. */
    public final boolean disable;


    public ToggleCardStatusRequest(String cardId, boolean disable) {
        super(2);
        this.cardId = cardId;
        this.disable = disable;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("cardid", cardId);
        params.put("disabled", String.valueOf(disable));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("togglecardstatus", params), true);
        return SessionParams.withText(response);
    }
}
