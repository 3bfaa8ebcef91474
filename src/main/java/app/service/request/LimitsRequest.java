/*
 * Fetches the small business endpoint as request 3310. The static read(JSONObject) spreads one
 * answer over the app config: a new Profile with payees, batches, originator ids, payments and
 * eligibility; the payment form's payees, originating ids, methods and settings; the small
 * business originating ids; the tax form config; and the tax payment store's list. Batches and
 * payment methods must be read before payments, because batchPayment looks up batches in the
 * profile and each payment is matched to a method by type. The Profile is published to the config
 * only at the end, and the refresh flags are cleared last.
 */
package app.service.request;

import com.dortevik.App;

import core.mobile.common.model.batch.Batch;
import app.core.model.data.retailplus.Profile;
import app.core.model.response.ImageResponse;
import app.data.store.TaxPaymentStore;
import core.banking.app.features.retailplus.OriginatingAccount;
import core.banking.app.features.retailplus.PaymentMethod;
import core.banking.app.features.retailplus.PaymentSettings;
import app.client.feature.ledger.id.FrequencyId;
import platform.core.domain.config.FeatureConfig;
import platform.core.domain.model.tax.FormType;
import platform.core.domain.model.tax.TaxPayment;
import platform.mobile.state.config.Dispatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the small business payment data: payees, accounts and limits. The result comes back as
 * request 3310.
 */
public class LimitsRequest extends LoadCall {

    public LimitsRequest() {
        super(3310, "smallbusiness");
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        // This delegates to the static read, which writes only to the config and leaves the
        // response's extras untouched.
        read(body);
    }


    /**
     * Puts the answer into what the payment screens read: the hub's profile (payees, batches,
     * payments, originator ids, eligibility), the payment form's payees, methods, settings and
     * originating ids, and the pending tax payments.
     */
    public static void read(JSONObject body) throws Exception {
        final Dispatcher config = App.instance.getConfig();
        // One format serves both the payment dates and the tax due dates. parse throws
        // ParseException for a date that does not start in yyyy-MM-dd form.
        final SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The hub's data is built in a new Profile rather than in the one the config holds.
        final Profile store = new Profile();
        final Dispatcher.Eba eba = config.fenbeRia.eba;
        store.userEligibility.eligible = body.optBoolean("eligible");

        store.payees = new ArrayList<>();
        // The form's payee list lives in the config and is cleared before it is refilled, so
        // payees from an earlier answer do not remain.
        eba.payees.clear();
        final JSONArray payees = body.getJSONArray("payees");
        for (int i = 0; i < payees.length(); i++) {
            final JSONObject item = payees.getJSONObject(i);
            final app.data.model.fenberia.Payee payee = new app.data.model.fenberia.Payee();
            // id and payeeId carry the same value, and so do name and payeeName.
            payee.id = payee.payeeId = item.getString("id");
            payee.name = payee.payeeName = item.getString("name");
            payee.accountNumber = item.optString("accountNumber");
            payee.routingNumber = item.optString("routingNumber");
            payee.accountType = item.optString("accountType");
            payee.ach = item.optBoolean("ach");
            payee.wire = item.optBoolean("wire");
            store.payees.add(payee);
            // Each payee is also copied into the form's own payee type. Only this copy takes the
            // international flag.
            final core.banking.app.features.retailplus.Payee formPayee = new core.banking.app.features.retailplus.Payee();
            formPayee.id = payee.id;
            formPayee.name = payee.name;
            formPayee.achEnabled = payee.ach;
            formPayee.wireEnabled = payee.wire;
            formPayee.international = item.optBoolean("international");
            eba.payees.add(formPayee);
        }

        final JSONArray batches = body.getJSONArray("batches");
        for (int i = 0; i < batches.length(); i++) {
            final JSONObject item = batches.getJSONObject(i);
            final Batch batch = new Batch();
            batch.id = item.getString("id");
            batch.name = item.getString("name");
            // The totals are built from their string form, so "10.50" keeps its scale of two. A
            // total that is not a number throws NumberFormatException.
            batch.creditTotal = new java.math.BigDecimal(item.getString("totalCredit"));
            batch.debitTotal = new java.math.BigDecimal(item.getString("totalDebit"));
            batch.description = item.optString("description");
            batch.type = item.optString("type");
            store.batches.add(batch);
        }

        // Both originating id collections in the config are cleared first, so ids from an earlier
        // answer do not pile up.
        eba.accountRepository.originIds.clear();
        config.smallBusiness.data.originatingIds.items.clear();
        final JSONArray originators = body.getJSONArray("originatorIds");
        for (int i = 0; i < originators.length(); i++) {
            final JSONObject item = originators.getJSONObject(i);
            final String method = item.getString("method");
            // Ids are grouped by method: two items with method "ACH" and ids "a" and "b" give
            // byType {"ACH": ["a", "b"]}. computeIfAbsent creates the list on a method's first id,
            // and the form's originIds are grouped the same way below.
            store.originatorIds.byType.computeIfAbsent(method, type -> new ArrayList<>()).add(item.getString("id"));
            final OriginatingAccount id = new OriginatingAccount();
            id.id = item.getString("id");
            id.name = item.getString("name");
            eba.accountRepository.originIds.computeIfAbsent(method, type -> new ArrayList<>()).add(id);
            final platform.core.domain.model.payments.OriginatingAccount payer = new platform.core.domain.model.payments.OriginatingAccount();
            payer.id = id.id;
            payer.name = id.name;
            payer.method = method;
            // The same originator also goes into a flat list, with its method kept as a field.
            config.smallBusiness.data.originatingIds.items.add(payer);
        }

        eba.paymentMethods.clear();
        final JSONArray methods = body.getJSONArray("paymentMethods");
        for (int i = 0; i < methods.length(); i++) {
            final PaymentMethod method = new PaymentMethod();
            method.type = methods.getJSONObject(i).getString("type");
            method.name = methods.getJSONObject(i).getString("name");
            // A method's originating ids are those kept under its type.
            method.source = new PaymentMethod.Source();
            // With type "WIRE", for example, the source id "WIRE" is the key of originIds["WIRE"]
            // filled above.
            method.source.id = method.type;
            eba.paymentMethods.add(method);
        }

        final JSONObject settings = body.getJSONObject("settings");
        eba.settings = new PaymentSettings();
        eba.settings.allowAccountSelection = settings.optBoolean("allowAccountSelection");
        eba.settings.achCutoff = settings.optBoolean("achCutoff");
        eba.settings.reversalCutoff = settings.optBoolean("reversalCutoff");
        eba.settings.wireRecurrence = settings.optBoolean("wireRecurrence");
        eba.settings.achRecurrence = settings.optBoolean("achRecurrence");
        eba.settings.currencies = new ArrayList<>();
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // currency such as "USD".
        for (int i = 0; i < settings.getJSONArray("currencies").length(); i++) {
            eba.settings.currencies.add(Currency.getInstance(settings.getJSONArray("currencies").getString(i)));
        }

        final List<app.data.model.fenberia.Payment> history = new ArrayList<>();
        final JSONArray payments = body.getJSONArray("payments");
        for (int i = 0; i < payments.length(); i++) {
            final JSONObject item = payments.getJSONObject(i);
            // An item with batch true is built by batchPayment from the profile's batches read
            // above; any other item becomes a plain payment.
            final app.data.model.fenberia.Payment payment = item.optBoolean("batch")
                    ? batchPayment(item, store) : new app.data.model.fenberia.Payment();
            payment.id = item.getString("id");
            payment.status = item.optString("status");
            payment.amount = new java.math.BigDecimal(item.getString("amount"));
            // The amount is kept both as a number and as the exact text the answer sent.
            payment.amountText = item.getString("amount");
            payment.paymentDate = dates.parse(item.getString("date"));
            payment.memo = item.optString("memo");
            payment.credit = item.optBoolean("credit");
            payment.offsetAccountNumber = item.optString("fromaccount");
            // Payments that isBatch() reports as batches keep the payee that batchPayment named
            // after the batch.
            if (!payment.isBatch()) {
                payment.payeeId = item.getString("payeeid");
                payment.payee = new core.banking.app.features.retailplus.Payee();
                payment.payee.id = payment.payeeId;
                payment.payee.name = item.getString("payeename");
            }
            // The last method whose type equals the item's method wins. A method with no match
            // leaves paymentMethod unset.
            for (PaymentMethod method : eba.paymentMethods) {
                if (method.type.equals(item.optString("method"))) {
                    payment.paymentMethod = method;
                }
            }
            history.add(payment);
        }
        // The history keeps the answer's order.
        store.payments = history;

        // The tax payment form's authorities and form types (a named choice each), and the pending
        // tax payments the history lists first.
        final JSONObject tax = body.getJSONObject("taxConfig");
        // A new tax config replaces config.featureConfig whole.
        final FeatureConfig.TaxConfig taxConfig = new FeatureConfig.TaxConfig();
        for (int i = 0; i < tax.getJSONArray("jurisdictions").length(); i++) {
            final FormType jurisdiction = new FormType();
            jurisdiction.id = tax.getJSONArray("jurisdictions").getJSONObject(i).getString("id");
            jurisdiction.name = tax.getJSONArray("jurisdictions").getJSONObject(i).getString("name");
            taxConfig.jurisdictions.add(jurisdiction);
        }
        for (int i = 0; i < tax.getJSONArray("formTypes").length(); i++) {
            final JSONObject item = tax.getJSONArray("formTypes").getJSONObject(i);
            final FormType.Details form = new FormType.Details();
            form.id = item.getString("id");
            form.name = item.getString("name");
            form.periodMonths = new ArrayList<>();
            // Every form type must have periodMonths, since getJSONArray throws when it is
            // missing.
            for (int j = 0; j < item.getJSONArray("periodMonths").length(); j++) {
                form.periodMonths.add(item.getJSONArray("periodMonths").getInt(j));
            }
            // subAmountLabels is optional. When it is present, the same list object also becomes
            // amountLabels. When it is absent, neither field is set here.
            if (item.has("subAmountLabels")) {
                form.subAmountLabels = new ArrayList<>();
                for (int j = 0; j < item.getJSONArray("subAmountLabels").length(); j++) {
                    form.subAmountLabels.add(item.getJSONArray("subAmountLabels").getString(j));
                }
                form.amountLabels = form.subAmountLabels;
            }
            taxConfig.formTypes.add(form);
        }
        config.featureConfig = taxConfig;
        // The store's list is cleared and refilled in place rather than replaced, so any holder of
        // that list sees the new payments.
        final List<TaxPayment> taxPayments = ((TaxPaymentStore.Impl) config.taxPayments).state.payments;
        taxPayments.clear();
        for (int i = 0; i < body.getJSONArray("taxPayments").length(); i++) {
            final JSONObject item = body.getJSONArray("taxPayments").getJSONObject(i);
            final TaxPayment.Details payment = new TaxPayment.Details();
            payment.reference = new FrequencyId(item.getString("id"));
            // The authority, form type and account are choices that carry only a name, through
            // named().
            payment.taxAuthority = named(item.getString("jurisdiction"));
            payment.formType = named(item.getString("formtype"));
            payment.amount = new java.math.BigDecimal(item.getString("amount"));
            payment.fromAccount = named(item.getString("fromaccount"));
            payment.fromCard = new TaxPayment.Card();
            payment.fromCard.name = "";
            // The account is masked to its last four characters: fromaccount "12345678" gives
            // "*5678".
            payment.fromCard.maskedNumber = "*" + item.getString("fromaccount").substring(item.getString("fromaccount").length() - 4);
            // optInt gives 0 when month or year is missing.
            payment.month = item.optInt("month");
            payment.year = item.optInt("year");
            payment.dueDate = dates.parse(item.getString("date"));
            for (int j = 0; j < item.getJSONArray("actions").length(); j++) {
                // Each action must name a TaxPayment.Action constant, or valueOf throws.
                payment.availableActions.add(TaxPayment.Action.valueOf(item.getJSONArray("actions").getString(j)));
            }
            taxPayments.add(payment);
        }

        // The batch payment form's profile: its method, the ACH batch originating ids; the batch
        // review shows the method of the profile paid from.
        store.paymentMethod.code = "ACH_BATCH";
        // The code and display name are fixed here and are not read from the answer.
        store.paymentMethod.displayName = "ACH";
        // The originators array is walked a second time to fill the profile's own list, with each
        // item's method as the type.
        for (int i = 0; i < originators.length(); i++) {
            final app.core.model.data.retailplus.OriginatingAccount id = new app.core.model.data.retailplus.OriginatingAccount();
            id.id = originators.getJSONObject(i).getString("id");
            id.name = originators.getJSONObject(i).getString("name");
            id.type = originators.getJSONObject(i).getString("method");
            store.originators.items.add(id);
        }
        // One Profile goes under profile, session.account and store, so all three refer to the
        // same object. The refresh flags are cleared only after every step has succeeded, so an
        // exception above leaves them as they were.
        config.fenbeRia.profile = store;
        config.session.account = store;
        config.fenbeRia.store = store;
        config.fenbeRia.refreshRequired = false;
        ((TaxPaymentStore.Impl) config.taxPayments).state.refreshRequired = false;
    }


    /**
     * @return a batch payment of the history: its batch (the hub's batch of that id, or one by the
     * name paid when the batch is gone), account, originating id and options, as paying it again
     * starts from them
     */
    static app.core.model.data.retailplus.Payment batchPayment(JSONObject item, Profile store) throws Exception {
        final app.core.model.data.retailplus.Payment payment = new app.core.model.data.retailplus.Payment();
        // The loop does not stop at a match, so the last batch with that id wins.
        for (Batch batch : store.batches) {
            if (batch.id.equals(item.getString("batchid"))) {
                payment.batch = batch;
            }
        }
        // When no batch matches, one is built from the item. Its credit total is the payment's
        // amount, and its debit total is the optional debit, "0.00" when absent.
        if (payment.batch == null) {
            payment.batch = new Batch();
            payment.batch.id = item.getString("batchid");
            payment.batch.name = item.getString("batchname");
            payment.batch.creditTotal = new java.math.BigDecimal(item.getString("amount"));
            payment.batch.debitTotal = new java.math.BigDecimal(item.optString("debit", "0.00"));
        }
        payment.payee = new core.banking.app.features.retailplus.Payee();
        // The batch's name also serves as the payee's name.
        payment.payee.name = item.getString("batchname");
        payment.accountNumber = item.getString("fromaccount");
        // This method makes its own date format instead of using the one in read.
        payment.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(item.getString("date"));
        payment.prenote = item.optBoolean("prenote");
        payment.holdAll = item.optBoolean("holdall");
        payment.originatingAccount = new app.core.model.data.retailplus.OriginatingAccount();
        payment.originatingAccount.id = item.getString("originatingid");
        return payment;
    }


    /** @return a choice shown by its name */
    static FormType named(String name) {
        final FormType named = new FormType();
        named.name = name;
        return named;
    }
}
