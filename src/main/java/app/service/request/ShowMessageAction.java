package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the image attached to a transaction. The result comes back as request 7605.
 */
public class ShowMessageAction extends SamiCall<ImageResponse> {

    /** The transaction. */
    public final String transactionId;


    public ShowMessageAction(String transactionId) {
        super(7605);
        this.transactionId = transactionId;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("transactionid", transactionId);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("transactionimage", params), false);
        return SessionParams.withText(response);
    }
}
