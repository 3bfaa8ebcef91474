/*
 * Sends the tax payment as a single parameter, "payment", whose value is the text of a JSON object
 * built by the fields method. The payment has to be a tax PaymentFields object, and the authority,
 * form types and originating account have to be the cast types. Otherwise the casts throw
 * ClassCastException.
 */
package app.core.service.request;

import app.service.request.EndpointCall;
import app.mobile.data.model.payments.PaymentBase;
import app.service.request.SessionParams;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends a tax payment. The result comes back as request 1.
 */
public class SubmitPaymentCall extends EndpointCall {

    /** The payment sent. */
    public final PaymentBase payment;


    public SubmitPaymentCall(PaymentBase payment) {
        super(1, "taxpayment_submit", true);
        this.payment = payment;
        errorCode = 106;
    }


    /** @return the tax payment form's fields as the server takes them (ids, amounts, the account number) */
    @SneakyThrows
    static JSONObject fields(platform.core.domain.model.tax.PaymentBase.PaymentFields payment) {
        // org.json drops a key whose value is null, so the "fromaccount" key is left out when no
        // source account is set. @SneakyThrows rethrows any JSONException without a checked throws
        // clause.
        final JSONObject fields = new JSONObject()
                .put("jurisdiction", ((platform.core.domain.model.tax.FormType) payment.taxAuthority).id)
                .put("formtype", ((platform.core.domain.model.tax.FormType) payment.formType).id)
                .put("amount", SessionParams.text(payment.amount))
                .put("originatingid", ((platform.core.domain.model.payments.OriginatingAccount) payment.originatingId).id)
                .put("fromaccount", payment.fromAccount == null ? null : payment.fromAccount.number)
                .put("month", payment.month)
                .put("year", payment.year)
                .put("date", SessionParams.text(payment.dueDate))
                .put("datechanged", payment.dateChanged);
        // The subtype is optional, so its key is sent only when a subtype is set.
        if (payment.formSubType != null) {
            fields.put("subtype", ((platform.core.domain.model.tax.FormType) payment.formSubType).id);
        }
        // The sub-amounts become a JSON array of text in the list's order. When amounts is null
        // the key is left out, while an empty list sends an empty array.
        if (payment.amounts != null) {
            final JSONArray amounts = new JSONArray();
            for (java.math.BigDecimal amount : payment.amounts) {
                amounts.put(SessionParams.text(amount));
            }
            fields.put("subamounts", amounts);
        }
        return fields;
    }


    @Override
    protected void put(Map<String, String> params) {
        // The whole form goes as the text of one JSON object, not as separate parameters.
        params.put("payment", SessionParams.text(fields((platform.core.domain.model.tax.PaymentBase.PaymentFields) payment)));
    }
}
