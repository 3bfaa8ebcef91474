package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import com.dortevik.App;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads the merchants the user can pay, and the user's customers, into the config's merchant
 * payment data. The result comes back as request 11.
 */
public class MerchantsRequestAction extends SamiCall<ImageResponse> {

    public MerchantsRequestAction() {
        super(11);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("merchants", params), false);

        if (response.isSuccess()) {
            final JSONObject json = new JSONObject(response.body());
            App.instance.getConfig().ralroVel.paymentData.merchants =
                    PaymentDataRequestAction.merchants(json.optJSONArray("merchants"));
            App.instance.getConfig().ralroVel.paymentData.customers =
                    PaymentDataRequestAction.customers(json.optJSONArray("customers"));
        }
        return SessionParams.withText(response);
    }
}
