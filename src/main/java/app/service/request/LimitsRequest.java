package app.service.request;

import com.dortevik.App;

import app.core.model.data.retailplus.Batch;
import app.core.model.data.retailplus.Profile;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.data.store.TaxPaymentStore;
import app.sami.SamiCall;
import core.banking.app.features.retailplus.OriginatingAccount;
import core.banking.app.features.retailplus.PaymentMethod;
import core.banking.app.features.retailplus.PaymentSettings;
import platform.mobile.state.config.Dispatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the small business payment data: payees, accounts and limits. The result comes back as
 * request 3310.
 */
public class LimitsRequest extends SamiCall<ImageResponse> {

    public LimitsRequest() {
        super(3310);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("smallbusiness", params), false);
        if (response.isSuccess()) {
            read(new JSONObject(response.body()));
        }
        return SessionParams.withText(response);
    }


    /**
     * Puts the answer into what the payment screens read: the hub's profile (payees, batches,
     * payments, originator ids, eligibility), the payment form's payees, methods, settings and
     * originating ids, and the pending tax payments.
     */
    public static void read(JSONObject body) throws Exception {
        final Dispatcher config = App.instance.getConfig();
        final SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        final Profile store = new Profile();
        final Dispatcher.Eba eba = config.fenbeRia.eba;
        store.userEligibility.eligible = body.optBoolean("eligible");

        store.payees = new ArrayList<>();
        eba.payees.clear();
        final JSONArray payees = body.getJSONArray("payees");
        for (int i = 0; i < payees.length(); i++) {
            final JSONObject item = payees.getJSONObject(i);
            final app.data.model.fenberia.Payee payee = new app.data.model.fenberia.Payee();
            payee.id = payee.payeeId = item.getString("id");
            payee.name = payee.payeeName = item.getString("name");
            payee.accountNumber = item.optString("accountNumber");
            payee.routingNumber = item.optString("routingNumber");
            payee.accountType = item.optString("accountType");
            payee.ach = item.optBoolean("ach");
            payee.wire = item.optBoolean("wire");
            store.payees.add(payee);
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
            batch.totalCredit = item.optString("totalCredit");
            batch.totalDebit = item.optString("totalDebit");
            store.batches.add(batch);
        }

        eba.accountRepository.originIds.clear();
        config.smallBusiness.data.originatingIds.items.clear();
        final JSONArray originators = body.getJSONArray("originatorIds");
        for (int i = 0; i < originators.length(); i++) {
            final JSONObject item = originators.getJSONObject(i);
            final String method = item.getString("method");
            store.originatorIds.byType.computeIfAbsent(method, type -> new ArrayList<>()).add(item.getString("id"));
            final OriginatingAccount id = new OriginatingAccount();
            id.id = item.getString("id");
            id.name = item.getString("name");
            eba.accountRepository.originIds.computeIfAbsent(method, type -> new ArrayList<>()).add(id);
            final platform.core.domain.model.payments.OriginatingAccount payer = new platform.core.domain.model.payments.OriginatingAccount();
            payer.id = id.id;
            payer.name = id.name;
            payer.method = method;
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
        for (int i = 0; i < settings.getJSONArray("currencies").length(); i++) {
            eba.settings.currencies.add(Currency.getInstance(settings.getJSONArray("currencies").getString(i)));
        }

        final List<app.data.model.fenberia.Payment> history = new ArrayList<>();
        final JSONArray payments = body.getJSONArray("payments");
        for (int i = 0; i < payments.length(); i++) {
            final JSONObject item = payments.getJSONObject(i);
            final app.data.model.fenberia.Payment payment = new app.data.model.fenberia.Payment();
            payment.id = item.getString("id");
            payment.status = item.optString("status");
            payment.batch = item.optBoolean("batch");
            payment.amount = new java.math.BigDecimal(item.getString("amount"));
            payment.amountText = item.getString("amount");
            payment.paymentDate = dates.parse(item.getString("date"));
            payment.memo = item.optString("memo");
            payment.credit = item.optBoolean("credit");
            payment.offsetAccountNumber = item.optString("fromaccount");
            if (!payment.batch) {
                payment.payeeId = item.getString("payeeid");
                payment.payee = new core.banking.app.features.retailplus.Payee();
                payment.payee.id = payment.payeeId;
                payment.payee.name = item.getString("payeename");
            }
            for (PaymentMethod method : eba.paymentMethods) {
                if (method.type.equals(item.optString("method"))) {
                    payment.paymentMethod = method;
                }
            }
            history.add(payment);
        }
        store.payments = history;

        config.fenbeRia.store = store;
        config.fenbeRia.refreshRequired = false;
        ((TaxPaymentStore.Impl) config.taxPayments).state.refreshRequired = false;
    }
}
