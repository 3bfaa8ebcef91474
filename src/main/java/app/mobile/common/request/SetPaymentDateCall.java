package app.mobile.common.request;

import app.core.model.account.Account;
import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;
import app.service.request.SessionParams;

import java.util.Date;
import java.util.Map;

/**
 * Asks for the delivery of a payment to a payee sent on a date. The result comes back as request
 * 104 with the delivery under "DATE".
 */
public class SetPaymentDateCall extends EndpointCall {

    /** The payee paid (the payment screen's "to" account). */
    public final Account payee;

    /** The date the payment is sent on. */
    public final Date date;


    public SetPaymentDateCall(Account payee, Date date) {
        super(104, "paymentdelivery", false);
        this.payee = payee;
        this.date = date;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("payeeid", SessionParams.text(payee.id));
        params.put("date", SessionParams.text(date));
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            // The payment screen shows the delivery it reads under this key.
            final app.core.model.entities.delivery.DeliveryOption delivery = new app.core.model.entities.delivery.DeliveryOption();
            delivery.id = response.fields.get("deliveryoption");
            delivery.label = response.fields.get("label");
            delivery.amountText = response.fields.get("fee");
            delivery.date = app.mobile.util.format.DateFormatter.parse(response.fields.get("deliverydate"));
            response.extras.putSerializable("com.dortevik.intent.extra.DATE", delivery);
        }
        return response;
    }
}
