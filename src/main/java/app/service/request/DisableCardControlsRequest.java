package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Turns a card control on or off. The result comes back as request 3.
 */
public class DisableCardControlsRequest extends SamiCall<ImageResponse> {

    /** The card (or its account) the control belongs to. */
    public final String cardId;

    /** The control, e.g. "filterMerchantTypes". */
    public final String control;

    /** Whether the control is turned on. */
    public final boolean enable;


    public DisableCardControlsRequest(String cardId, String control, boolean enable) {
        super(3);
        this.cardId = cardId;
        this.control = control;
        this.enable = enable;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("cardid", cardId);
        params.put("control", control);
        params.put("enabled", String.valueOf(enable));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("togglecardcontrol", params), true);
        return SessionParams.withText(response);
    }
}
