package core.client.data.calls;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;
import core.client.model.entity.billpay.Payment;

import java.util.Map;

/**
 * Sends the changes to a scheduled bill payment, or to the next one of its series only. The
 * result comes back as request 9.
 */
public class ResubmitPaymentCall extends SamiCall<ImageResponse> {

    /** Whether only the next payment of the series changes. */
    public final boolean nextOnly;

    /** The recurring parameters, as text. */
    public final String recurring;

    /** The payment parameters. */
    public final Payment payment;


    public ResubmitPaymentCall(boolean nextOnly, String recurring, Payment payment) {
        super(9);
        this.nextOnly = nextOnly;
        this.recurring = recurring;
        this.payment = payment;
        errorCode = 106;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("paymentid", payment.paymentId);
        params.put("nextonly", String.valueOf(nextOnly));
        params.put("accountid", SessionParams.text(payment.accountId));
        params.put("amount", SessionParams.text(payment.amount));
        params.put("date", SessionParams.text(payment.date));
        params.put("frequencyid", SessionParams.text(payment.frequencyId));
        params.put("numberofpayments", payment.numberOfPayments);
        params.put("enddate", SessionParams.text(payment.endDate));
        params.put("memo", payment.memo);
        params.put("recurring", recurring);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("billpay_updatepayment", params), true);
        if (response.isSuccess()) {
            // The bill pay lists are loaded again when shown.
            app.core.AppState.dispatcher.billPay.refreshPending = true;
        }
        return SessionParams.withText(response);
    }
}
