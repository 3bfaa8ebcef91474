package app.core.services.requests;

import app.core.domain.model.moxpay.Payment;
import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Sends a new merchant payment. The result comes back as request 6 with the server text, a JSON
 * object, as the result text.
 */
public class CreatePaymentRequest extends EndpointCall {

    /** The payment sent. */
    public final Payment payment;


    public CreatePaymentRequest(Payment payment) {
        this(6, "createmerchantpayment", payment);
    }


    /** Sends the payment to the endpoint given; the result comes back under the request code given. */
    protected CreatePaymentRequest(int requestCode, String endpoint, Payment payment) {
        super(requestCode, endpoint, true);
        this.payment = payment;
        errorCode = 106;
    }


    /** Puts the payment's values that are set: merchant, payer, amount, schedule and how it is paid. */
    @Override
    protected void put(Map<String, String> params) {
        params.put("merchant", SessionParams.text(payment.merchant == null ? null : payment.merchant.id));
        params.put("editable", String.valueOf(payment.isEditable()));
        final Object[] fields = {
                "invoicenumber", payment.invoiceNumber, "type", payment.type, "amount", payment.amount,
                "date", payment.date, "recurrence", payment.recurrence, "note", payment.note,
                "payeename", payment.payeeName, "accountnumber", payment.accountNumber,
                "routingnumber", payment.routingNumber, "accounttype", payment.accountType,
                "cardholder", payment.cardHolderName, "cardnumber", payment.cardNumber,
                "cardexpiration", payment.cardExpiration, "cardsecuritycode", payment.cardSecurityCode,
                "checkimage", payment.checkFilePath, "billimage", payment.billFilePath};
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                params.put((String) fields[i], SessionParams.text(fields[i + 1]));
            }
        }
        if (payment.userInfo != null) {
            params.put("firstname", SessionParams.text(payment.userInfo.firstName));
            params.put("lastname", SessionParams.text(payment.userInfo.lastName));
            params.put("phone", SessionParams.text(payment.userInfo.phone));
            params.put("email", SessionParams.text(payment.userInfo.email));
            params.put("address", SessionParams.text(payment.userInfo.address));
        }
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (!response.isSuccess()) {
            // A card the server turned down is reported apart from other errors.
            response.extras.putBoolean("com.dortevik.intent.extra.RALROVEL_CARD_ERROR",
                    "CARD".equalsIgnoreCase(response.fields.get("errortype")));
        }
        return response;
    }
}
