package app.service.request;

import app.core.model.response.ImageResponse;
import com.dortevik.App;

import org.json.JSONObject;

/**
 * Loads the merchants the user can pay, and the user's customers, into the config's merchant
 * payment data. The result comes back as request 11.
 */
public class MerchantsRequestAction extends LoadCall {

    public MerchantsRequestAction() {
        super(11, "merchants");
    }


    @Override
    protected void read(JSONObject json, ImageResponse response) throws Exception {
        App.instance.getConfig().ralroVel.paymentData.merchants =
                PaymentDataRequestAction.merchants(json.optJSONArray("merchants"));
        App.instance.getConfig().ralroVel.paymentData.customers =
                PaymentDataRequestAction.customers(json.optJSONArray("customers"));
    }
}
