package app.service.request;

import app.core.model.parse.json.JsonHelpers;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Asks for the single sign-on page of a bill pay feature, e.g. adding a payee. The result comes
 * back as request 4 with the page in its extras.
 */
public class BillPayNavigationAction extends SamiCall<ImageResponse> {

    /** The feature, e.g. "BILLPAY". */
    public final String type;


    public BillPayNavigationAction(String type) {
        super(4);
        this.type = type;
        errorCode = 104;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("type", type);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("externalurl", params), false);

        if (response.isSuccess()) {
            response.extras.putSerializable("com.dortevik.intent.extra.EXTRA_SSO_DATA",
                    JsonHelpers.parseSsoData(new JSONObject(response.body())));
        }
        return SessionParams.withText(response);
    }
}
