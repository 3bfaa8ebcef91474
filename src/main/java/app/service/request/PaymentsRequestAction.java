/*
 * Requests one page of "merchantpaymenthistory", with the limit, offset and optional name and
 * status filter coming from a PaymentFilter. It parses each payment, the hasMore flag and the
 * filterable statuses into a PaymentData, which goes into the extras under RALROVEL_DATA_BUNDLE.
 * Each payment's merchant is parsed by PaymentDataRequestAction.merchant, so that method's
 * required fields also apply here. The static payment method fills two recurrence models from the
 * same "recurring" and "frequency" fields.
 */
package app.service.request;

import app.core.data.model.payment.PaymentType;
import app.core.model.recurrence.Description;
import app.core.model.response.ImageResponse;
import app.mobile.core.model.payment.Originator;
import app.mobile.core.model.payment.Payment;
import app.mobile.core.model.payment.PaymentFilter;
import app.mobile.core.model.schedule.Recurrence;
import app.mobile.util.format.DateFormatter;
import lib.mobile.model.data.moxpay.PaymentData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads a page of the user's merchant payments, filtered. The result comes back as request 4, with
 * the page's payments, whether more follow and the statuses to filter by under the extra
 * RALROVEL_DATA_BUNDLE.
 */
public class PaymentsRequestAction extends LoadCall {

    /** The filter and page, or null for the first page of 20. */
    public final PaymentFilter filter;


    public PaymentsRequestAction(PaymentFilter filter) {
        super(4, "merchantpaymenthistory");
        this.filter = filter;
    }


    @Override
    protected void put(Map<String, String> params) {
        if (filter != null) {
            // A limit of zero or less falls back to 20; a filter with limit 0 and offset 40 sends
            // "20" and "40".
            params.put("limit", String.valueOf(filter.limit > 0 ? filter.limit : 20));
            params.put("offset", String.valueOf(filter.offset));
            // name and status are put as null values when the filter has none.
            params.put("name", filter.name == null ? null : filter.name.text);
            params.put("status", filter.status == null ? null : filter.status.text);
        } else {
            // Without a filter the first page of 20 is asked for.
            params.put("limit", "20");
            params.put("offset", "0");
        }
    }


    @Override
    protected void read(JSONObject json, ImageResponse response) throws Exception {
        final PaymentData data = new PaymentData();
        data.payments = new ArrayList<Payment>();
        // Unlike statuses, "payments" is required; getJSONArray throws when it is absent.
        final JSONArray payments = json.getJSONArray("payments");
        for (int i = 0; i < payments.length(); i++) {
            data.payments.add(payment(payments.getJSONObject(i)));
        }
        data.hasMore = json.optBoolean("hasMore");
        final JSONArray statuses = json.optJSONArray("statuses");
        for (int i = 0; statuses != null && i < statuses.length(); i++) {
            data.statuses.add(statuses.getString(i));
        }
        response.extras.putSerializable("com.dortevik.intent.extra.RALROVEL_DATA_BUNDLE", data);
    }


    /** @return the payment of the JSON object */
    static Payment payment(JSONObject json) throws Exception {
        final Payment payment = new Payment();
        payment.merchant = PaymentDataRequestAction.merchant(json.getJSONObject("merchant"));
        // BigDecimal keeps the scale of the text, so "12.50" stays 12.50, and non-numeric text
        // throws NumberFormatException.
        payment.amount = new BigDecimal(json.getString("amount"));
        payment.date = DateFormatter.parse(json.getString("date"));
        payment.status = json.getString("status");
        payment.type = PaymentType.valueOf(json.getString("type"));
        // typeName falls back to the enum's own name when there is no "typeLabel", and typeLabel
        // repeats it.
        payment.typeName = json.optString("typeLabel", payment.type.getName());
        payment.typeLabel = payment.typeName;
        payment.invoiceNumber = json.optString("invoicenumber", null);
        // invoiceNumber and memo read the same key, but a missing key gives null for one and ""
        // for the other.
        payment.memo = json.optString("invoicenumber", "");
        payment.note = json.optString("note", null);
        payment.description = payment.note;
        payment.editable = json.optBoolean("editable");
        payment.cancellable = json.optBoolean("cancellable");
        payment.recurring = json.optBoolean("recurring");
        payment.recurrence = new Recurrence();
        payment.recurrence.schedule.isNone = !payment.recurring;
        payment.recurrence.schedule.label = json.optString("frequency", null);
        // schedule is the same object as recurrence.schedule, so setting oneTime next also changes
        // the recurrence's schedule.
        payment.schedule = payment.recurrence.schedule;
        payment.schedule.details.oneTime = !payment.recurring;
        // The frequency as the payment form shows and sends it when the payment is changed.
        final Description.Builder frequency = new Description.Builder();
        // A payment without a frequency is named "OneTime"; with recurring false as well,
        // isOneTime is true.
        frequency.name = json.optString("frequency", "OneTime");
        frequency.frequencyId = new app.client.feature.ledger.id.FrequencyId(frequency.name);
        frequency.isOneTime = !payment.recurring;
        ((app.core.domain.model.moxpay.Payment) payment).recurrence =
                new app.core.model.recurrence.Recurrence(new Description(frequency), null);
        // An originator is built only when "payer" is present; its names default to "" and its
        // email and phone to null.
        final JSONObject payer = json.optJSONObject("payer");
        if (payer != null) {
            payment.originator = new Originator();
            payment.originator.firstName = payer.optString("firstName", "");
            payment.originator.lastName = payer.optString("lastName", "");
            payment.originator.email = payer.optString("email", null);
            payment.originator.phone = payer.optString("phone", null);
        }
        return payment;
    }
}
