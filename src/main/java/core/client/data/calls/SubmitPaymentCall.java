package core.client.data.calls;

import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;
import app.service.request.SessionParams;
import core.client.model.entity.billpay.Payment;
import app.core.model.entities.delivery.DeliveryOption;

import java.util.Map;

/**
 * Sends a new bill payment. The result comes back as request 8.
 */
public class SubmitPaymentCall extends EndpointCall {

    /** The delivery chosen, or null. */
    public final DeliveryOption deliveryOption;

    /** The recurring parameters, as text. */
    public final String recurring;

    /** The payment parameters. */
    public final Payment payment;


    public SubmitPaymentCall(DeliveryOption deliveryOption, String recurring, Payment payment) {
        this(8, "billpay_submitpayment", deliveryOption, recurring, payment);
    }


    /** Sends the payment as the request and to the endpoint given. */
    protected SubmitPaymentCall(int requestCode, String endpoint, DeliveryOption deliveryOption, String recurring, Payment payment) {
        super(requestCode, endpoint, true);
        this.deliveryOption = deliveryOption;
        this.recurring = recurring;
        this.payment = payment;
        errorCode = 106;
    }


    @Override
    protected void put(Map<String, String> params) {
        putPayment(params);
        params.put("accountid", SessionParams.text(payment.accountId));
        params.put("amount", SessionParams.text(payment.amount));
        params.put("date", SessionParams.text(payment.date));
        params.put("frequencyid", SessionParams.text(payment.frequencyId));
        params.put("numberofpayments", payment.numberOfPayments);
        params.put("enddate", SessionParams.text(payment.endDate));
        params.put("memo", payment.memo);
        params.put("recurring", recurring);
        if (deliveryOption != null) {
            params.put("deliveryoption", deliveryOption.label);
        }
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            // The bill pay lists are loaded again when shown.
            app.core.AppState.dispatcher.billPay.refreshPending = true;
        }
        return response;
    }


    /** Puts what names the payment: its payee. */
    protected void putPayment(Map<String, String> params) {
        params.put("payeeid", payment.payeeId);
    }
}
