package app.mobile.data.request;

import app.core.model.parse.json.JsonHelpers;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Asks for the single sign-on data of an external interface. The result comes back as request
 * 1003 with the data under "EXTRA_SSO_DATA".
 */
public class ExternalInterfaceRequest extends SamiCall<ImageResponse> {

    /** The external interface. */
    public final String interfaceId;


    public ExternalInterfaceRequest(String interfaceId) {
        super(1003);
        this.interfaceId = interfaceId;
        errorCode = 104;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("interfaceid", interfaceId);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("externalinterface", params), false);

        if (response.isSuccess()) {
            response.extras.putSerializable("com.dortevik.intent.extra.EXTRA_SSO_DATA",
                    JsonHelpers.parseSsoData(new JSONObject(response.body())));
        }
        return SessionParams.withText(response);
    }
}
