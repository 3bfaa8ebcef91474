/*
 * Loads the bill pay manage screen's data. read builds payee, payment and funding account lists
 * from the "billpay" answer, then stores all three in the shared bill pay state under
 * AppState.dispatcher and clears its refresh flag. Nothing is stored until every list has parsed.
 */
package app.service.request;

import app.banking.data.model.billpay.Payee;
import app.banking.data.model.billpay.Payment;
import app.core.AppState;
import app.core.model.account.Account;
import app.core.model.response.ImageResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.mobile.util.format.DateFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the bill pay data shown on the manage screen. The result comes back as request 1.
 */
public class BillPayIpayCalls extends LoadCall {

    public BillPayIpayCalls() {
        // Request code 1, endpoint "billpay".
        super(1, "billpay");
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        // The answer's payees, payments and accounts bills may be paid from fill the lists.
        final List payees = new ArrayList();
        // getJSONArray throws when the key is absent, so "payees", "payments" and "accounts" must
        // each be present; an empty array just gives an empty list.
        final JSONArray payeeItems = body.getJSONArray("payees");
        for (int i = 0; i < payeeItems.length(); i++) {
            final JSONObject item = payeeItems.getJSONObject(i);
            final Payee payee = new Payee();
            // Fields read with getString are required, and one missing entry aborts the whole
            // load; optString fields become "" when absent.
            payee.id = item.getString("id");
            payee.name = item.getString("name");
            payee.nickname = item.optString("nickname");
            payee.accountNumber = item.getString("account_number");
            payee.address = item.optString("address");
            payee.phone = item.optString("phone");
            payees.add(payee);
        }
        final List payments = new ArrayList();
        final JSONArray paymentItems = body.getJSONArray("payments");
        for (int i = 0; i < paymentItems.length(); i++) {
            final JSONObject item = paymentItems.getJSONObject(i);
            final Payment payment = new Payment();
            payment.id = item.getString("id");
            payment.payeeName = item.getString("payee_name");
            // The amount arrives as text and keeps its exact decimal, e.g. "12.50" stays 12.50; a
            // non-numeric string throws NumberFormatException.
            payment.amount = new BigDecimal(item.getString("amount"));
            payment.date = DateFormatter.parse(item.getString("send_on_date"));
            payment.accountId = item.optString("funding_account_id");
            payment.status = item.optString("status");
            payment.memo = item.optString("memo");
            // A payment counts as cancellable only while "pending" is true; it is false when the
            // flag is absent.
            payment.cancellable = item.optBoolean("pending");
            payment.recurring = item.optBoolean("recurring");
            payments.add(payment);
        }
        final List accounts = new ArrayList();
        final JSONArray accountItems = body.getJSONArray("accounts");
        for (int i = 0; i < accountItems.length(); i++) {
            final JSONObject item = accountItems.getJSONObject(i);
            final Account account = new Account();
            account.id = item.getString("id");
            account.name = item.getString("name");
            account.number = item.getString("number");
            account.balance = new BigDecimal(item.getString("balance"));
            accounts.add(account);
        }
        // These assignments come after all parsing, so a throw above leaves the previous lists in
        // place rather than a half-filled cache.
        AppState.dispatcher.billPay.data.payees = payees;
        AppState.dispatcher.billPay.data.payments = payments;
        AppState.dispatcher.billPay.data.eligibleAccounts = accounts;
        // Clearing the flag marks the stored lists as current.
        AppState.dispatcher.billPay.refreshPending = false;
    }
}
