package app.platform.service.calls;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads the person to person payment history. The result comes back as request 21.
 */
public class LoadPaymentHistoryCall extends SamiCall<ImageResponse> {

    public LoadPaymentHistoryCall() {
        super(21);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("p2p_history", params), false);
        if (response.isSuccess()) {
            LoadPersonToPersonCall.read(new JSONObject(response.body()));
        }
        return SessionParams.withText(response);
    }
}
