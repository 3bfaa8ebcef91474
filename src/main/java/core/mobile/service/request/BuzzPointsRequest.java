package core.mobile.service.request;

import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;

import app.data.telvilia.TelviLiaStatus;
import com.dortevik.App;
import core.app.service.session.account.AccountHolder;
import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads whether the user opted in to buzz points. The result comes back as request 8807.
 */
public class BuzzPointsRequest extends EndpointCall {

    public BuzzPointsRequest() {
        super(8807, "buzzpointsstatus", false);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        // The buzz points buttons check this status before they open their screens.
        final TelviLiaStatus status = TelviLiaStatus.getInstance();
        final JSONObject body = new JSONObject(response.isSuccess() ? response.body() : "{}");
        status.statusCode = String.valueOf(response.statusCode);
        status.message = response.getMessage();
        status.enrolled = body.optBoolean("enrolled");
        status.activated = body.optBoolean("activated");
        status.activationInfo = body.optString("activationInfo", "");
        if (response.isSuccess()) {
            App.instance.getConfig().telviLia = body.optInt("points");
            AccountHolder.getInstance().balance = body.optInt("points");
        }
        return response;
    }
}
