package app.bank.common.calls;

import app.service.request.CustomerToCustomerCalls;

import com.dortevik.App;

import app.bank.data.model.c2c.C2cState;
import app.bank.data.model.c2c.Payment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the customer to customer payment history. The result comes back as request 5.
 */
public class CustomerToCustomerHistoryCall extends CustomerToCustomerCalls {

    public CustomerToCustomerHistoryCall() {
        super(5, "c2c_history");
    }


    /** Puts the answer's payments, newest first, into the customer to customer state that the history reads. */
    public static void readPayments(JSONObject body) throws Exception {
        final JSONArray items = body.getJSONArray("payments");
        final List<Payment> payments = new ArrayList<>();
        for (int i = items.length() - 1; i >= 0; --i) {
            final JSONObject item = items.getJSONObject(i);
            final Payment payment = new Payment();
            payment.id = item.getString("id");
            payment.payeeName = item.getString("payeename");
            payment.accountNumber = item.optString("accountnumber");
            payment.fromAccount = item.getString("fromaccount");
            payment.amount = new BigDecimal(item.getString("amount"));
            payment.memo = item.optString("memo");
            payment.date = item.getString("date");
            payments.add(payment);
        }
        ((C2cState) App.instance.getConfig().state).history.items = payments;
    }
}
