package core.mobile.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

import app.data.telvilia.TelviLiaStatus;
import com.dortevik.App;
import core.app.service.session.account.AccountHolder;
import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads whether the user opted in to buzz points. The result comes back as request 8807.
 */
public class BuzzPointsRequest extends SamiCall<ImageResponse> {

    public BuzzPointsRequest() {
        super(8807);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("buzzpointsstatus", params), false);

        // The buzz points buttons check this status before they open their screens.
        final TelviLiaStatus status = TelviLiaStatus.getInstance();
        final JSONObject body = new JSONObject(response.isSuccess() ? response.body() : "{}");
        status.statusCode = String.valueOf(response.statusCode);
        status.message = response.getMessage();
        status.enrolled = body.optBoolean("enrolled");
        status.activated = body.optBoolean("activated");
        status.activationInfo = body.optString("activationInfo", "");
        App.instance.getConfig().telviLia = body.optInt("points");
        AccountHolder.getInstance().balance = body.optInt("points");
        return SessionParams.withText(response);
    }
}
