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
 * Loads the person to person payees. The result comes back as request 22.
 */
public class LoadPayeesCall extends SamiCall<ImageResponse> {

    public LoadPayeesCall() {
        super(22);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("p2p_payees", params), false);
        if (response.isSuccess()) {
            LoadPersonToPersonCall.read(new JSONObject(response.body()));
        }
        return SessionParams.withText(response);
    }
}
