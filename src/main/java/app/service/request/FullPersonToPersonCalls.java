/*
 * Fetches the person to person endpoint as request 1 and, on success, replaces the payee and
 * payment lists held in the config's p2pData, then marks that data loaded. The response itself
 * goes back unchanged. The public static payment parser turns one payment item into a Payment and
 * ties it to one of the config's accounts by account number.
 */
package app.service.request;

import app.core.model.response.ImageResponse;

import com.dortevik.App;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.mobile.data.model.account.Account2;
import platform.mobile.state.config.Dispatcher;
import shared.app.model.domain.p2p.Payee;
import shared.app.model.domain.p2p.Payment;
import shared.app.model.domain.p2p.TransferMethod;

/**
 * Loads the person to person payees and payments. The result comes back as request 1.
 */
public class FullPersonToPersonCalls extends LoadCall {

    public FullPersonToPersonCalls() {
        super(1, "fullp2p");
    }


    @Override
    @SuppressWarnings("unchecked")
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        // The payees and the payments the lists read.
        final Dispatcher.P2pData data = App.instance.getConfig().p2pData;
        final List payees = new ArrayList();
        // getJSONArray throws when payees is missing, and LoadCall's read rethrows that exception.
        for (int i = 0; i < body.getJSONArray("payees").length(); ++i) {
            final JSONObject item = body.getJSONArray("payees").getJSONObject(i);
            payees.add(new Payee(item.getString("id"), item.getString("name"), item.getString("identifier"),
                    TransferMethod.valueOf(item.getString("method"))));
        }
        final List history = new ArrayList();
        final JSONArray payments = body.getJSONArray("payments");
        // The payments are walked from last to first, so history holds them reversed: an answer of
        // [A, B, C] gives [C, B, A].
        for (int i = payments.length() - 1; i >= 0; --i) {
            final Payment payment = payment(payments.getJSONObject(i));
            // The fee and note come with the payment's details (fullp2p_payment), added once when it is shown.
            payment.fee = null;
            payment.note = null;
            history.add(payment);
        }
        // Both lists are replaced whole, and loaded is set only after both are in place.
        data.lists.payees = payees;
        data.lists.history = history;
        data.loaded = true;
    }


    /** @return the payment of the answer's item; its fee and note are fetched when it is shown */
    public static Payment payment(JSONObject item) throws Exception {
        final Payment payment = new Payment();
        payment.id = item.getString("id");
        payment.direction = Payment.Direction.valueOf(item.getString("direction"));
        payment.method = TransferMethod.valueOf(item.getString("method"));
        payment.payee = new Payee(item.getString("payeeid"), item.getString("payee"), item.getString("identifier"), payment.method);
        // The loop does not stop at a match, so the last account with that number wins. When no
        // account matches, account stays unset.
        for (Account2 account : App.instance.getConfig().accountItems) {
            if (account.getAccountNumber().equals(item.getString("account"))) {
                payment.account = account;
            }
        }
        payment.amount = new BigDecimal(item.getString("amount"));
        payment.paymentDate = item.getString("date");
        payment.memo = item.optString("memo");
        // A fee is parsed only when its key is present, so an absent fee stays null rather than
        // zero.
        payment.fee = item.has("fee") ? new BigDecimal(item.getString("fee")) : null;
        payment.note = item.optString("note");
        // Only a status of exactly "Pending" makes a payment cancellable. Both spellings of the
        // flag get the same value.
        payment.cancellable = item.getString("status").equals("Pending");
        payment.cancelable = payment.cancellable;
        payment.needsFetch = true;
        return payment;
    }
}
