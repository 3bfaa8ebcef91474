package lib.mobile.service.request;

import app.core.model.response.ImageResponse;
import app.service.request.IdCall;
import com.dortevik.App;
import platform.mobile.state.config.Dispatcher;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Looks up the bank of a routing number and keeps its name and routing number in the merchant
 * payment data. The result comes back as request 10.
 */
public class BankLookupAction extends IdCall {

    /** The routing number. */
    public final String routingNumber;


    public BankLookupAction(String routingNumber) {
        super(10, "banklookup", "routingnumber", routingNumber, false);
        this.routingNumber = routingNumber;
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            final JSONObject json = new JSONObject(response.body());
            final Dispatcher config = App.instance.getConfig();

            config.ralroVel.paymentData.bankName = json.optString("bankName", null);
            config.ralroVel.paymentData.bankRoutingNumber = json.optString("routingNumber", routingNumber);
        }
        return response;
    }
}
