/*
 * Fetches the person to person data and spreads it over the app config. The public constructor
 * uses request 20 and endpoint p2p; the protected one lets subclasses pass their own code and
 * endpoint while sharing the same parsing. The instance read hands the JSON body to the static
 * read, which other code can also call with a body. A missing payees or payments array leaves that
 * part of the config as it was. Each list is replaced whole only after its array has parsed
 * without error.
 */
package app.platform.service.calls;

import com.dortevik.App;

import app.client.feature.ledger.id.FrequencyId;
import app.core.data.model.p2p.P2pPayee;
import app.core.data.model.p2p.P2pPayment;
import app.core.data.model.payee.AccountType;
import app.core.model.account.Account;
import app.core.model.banking.payment.Payee;
import app.core.model.banking.payment.PaymentData;
import app.core.model.recurrence.Description;
import app.core.model.recurrence.Recurrence;
import app.core.model.response.ImageResponse;
import app.core.service.strings.AppStrings;
import app.mobile.data.model.account.Account2;
import app.mobile.util.format.DateFormatter;
import app.platform.data.core.persontoperson.PersonToPersonModel;
import app.service.request.LoadCall;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the person to person payees and payment history. The result comes back as request 20.
 */
public class LoadPersonToPersonCall extends LoadCall {

    public LoadPersonToPersonCall() {
        this(20, "p2p");
    }


    /** Loads from the endpoint given, as the request given. */
    protected LoadPersonToPersonCall(int requestCode, String endpoint) {
        super(requestCode, endpoint);
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        read(body);
    }


    /**
     * Puts the answer's payees (if it has them) into the payee lists the history and payment
     * screens read, and its payments (if it has them) into the history lists.
     */
    @SuppressWarnings("unchecked")
    public static void read(JSONObject body) throws Exception {
        final PersonToPersonModel model = App.instance.getConfig().personToPersonModel;
        // getString throws when a key is missing, so one incomplete payee aborts the read before
        // any payee list is replaced. optString keys such as nickname fall back to an empty string
        // instead.
        final JSONArray payees = body.optJSONArray("payees");
        if (payees != null) {
            // A new list, so a list on screen keeps the items it shows while this runs off the main thread.
            final List<Payee> sent = new ArrayList<>();
            final List features = new ArrayList();
            final List standard = new ArrayList();
            for (int i = 0; i < payees.length(); ++i) {
                final JSONObject item = payees.getJSONObject(i);
                final P2pPayee payee = new P2pPayee();
                payee.id = new FrequencyId(item.getString("id"));
                payee.firstName = item.getString("firstname");
                payee.lastName = item.getString("lastname");
                payee.nickname = item.optString("nickname");
                payee.accountNumber = item.getString("accountnumber");
                // An absent or empty accounttype leaves accountType unset; otherwise the code
                // doubles as the label, e.g. "savings" gives code and label "savings".
                if (!item.optString("accounttype").isEmpty()) {
                    payee.accountType = new AccountType();
                    payee.accountType.code = item.getString("accounttype");
                    payee.accountType.label = payee.accountType.code;
                }
                sent.add(payee);
                // Each payee goes into three lists: the send flow, the payment features list and
                // the payees list that P2pFragment shows. The entry for the last is rebuilt as a
                // standard payee from its id value, display name and account type.
                features.add(payee);
                // The standard person to person screens list the same payees.
                standard.add(new core.banking.data.model.p2p.Payee(
                        payee.id.value, payee.getDisplayName(), item.optString("accounttype"), null));
            }
            model.sendFlow.items = sent;
            App.instance.getConfig().paymentSettings.features.items = features;
            App.instance.getConfig().payees.items = standard;
        }
        if (body.has("type")) {
            // Stored only when the answer names a type, so an answer without one keeps the
            // previous setting.
            AppStrings.instance.settings.personToPerson.type = body.getString("type");
        }
        final JSONArray payments = body.optJSONArray("payments");
        if (payments != null) {
            final List history = new ArrayList();
            for (int i = 0; i < payments.length(); ++i) {
                final JSONObject item = payments.getJSONObject(i);
                final PaymentData.Builder payment = new PaymentData.Builder();
                // The reference number serves as id, payment id and reference number alike.
                payment.id = item.getString("referencenumber");
                payment.paymentId = payment.id;
                payment.referenceNumber = payment.id;
                payment.payee = new P2pPayee();
                payment.payee.id = new FrequencyId(item.getString("payeeid"));
                payment.payee.fullName = item.getString("payeename");
                // The loop has no break, so if two accounts share the number the last one wins.
                // With no match, a bare Account holding just the number is used.
                for (Account2 account : App.instance.getConfig().accountItems) {
                    if (item.getString("fromaccount").equals(account.getAccountNumber())) {
                        payment.fromAccount = account;
                    }
                }
                if (payment.fromAccount == null) {
                    payment.fromAccount = new Account();
                    payment.fromAccount.number = item.getString("fromaccount");
                }
                // Parsed from the string, so an amount such as 12.10 stays exact; a non-numeric
                // amount throws and aborts the read.
                payment.amount = new BigDecimal(item.getString("amount"));
                payment.date = DateFormatter.parse(item.getString("date"));
                payment.memo = item.optString("memo");
                payment.status = item.getString("status");
                // Only the exact status Scheduled makes a payment cancellable and editable;
                // Completed, or scheduled in lower case, makes it neither.
                payment.isCancellable = "Scheduled".equals(payment.status);
                payment.editable = payment.isCancellable;
                final Description.Builder once = new Description.Builder();
                once.name = "Once";
                once.oneTime = true;
                ((P2pPayment.Details) payment).frequency = once.build();
                // The bank keeps one-time payments only: an edit cannot change the frequency.
                ((P2pPayment.Details) payment).frequency.locked = true;
                // Every payment gets a locked one-time frequency named Once, and a recurrence
                // built from it with null as its second part.
                payment.recurrence = new Recurrence(((P2pPayment.Details) payment).frequency, null);
                history.add(payment);
            }
            // The same history list instance goes to both the receive flow and the p2p history, so
            // a change made through one is seen through the other.
            model.receiveFlow.items = history;
            App.instance.getConfig().p2p.history.items = history;
        }
    }
}
