package lib.mobile.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;
import com.dortevik.App;
import platform.mobile.state.config.Dispatcher;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Looks up the bank of a routing number and keeps its name and routing number in the merchant
 * payment data. The result comes back as request 10.
 */
public class BankLookupAction extends SamiCall<ImageResponse> {

    /** The routing number. */
    public final String routingNumber;


    public BankLookupAction(String routingNumber) {
        super(10);
        this.routingNumber = routingNumber;
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("routingnumber", routingNumber);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("banklookup", params), false);

        if (response.isSuccess()) {
            final JSONObject json = new JSONObject(response.body());
            final Dispatcher config = App.instance.getConfig();

            config.ralroVel.paymentData.bankName = json.optString("bankName", null);
            config.ralroVel.paymentData.bankRoutingNumber = json.optString("routingNumber", routingNumber);
        }
        return SessionParams.withText(response);
    }
}
