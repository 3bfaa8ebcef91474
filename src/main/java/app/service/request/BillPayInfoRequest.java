/*
 * Fetches bill pay data from the server and, on success, parses the JSON body into one BillPayInfo
 * stored on the app's dispatcher, which must be a SessionCache for the cast to hold. The nested
 * parser reads options, rule, delivery, frequency and terminate-condition lists, payments, payees
 * and accounts in a fixed order, because payees need the parsed frequencies, payments and options.
 * It then links each payee's first rule to a looked-up frequency, and each payment to its payee,
 * its funding account and a delivery option built from the matching delivery method. The response
 * is returned whether or not parsing ran.
 */
package app.service.request;

import android.text.TextUtils;

import app.core.AppState;
import platform.mobile.state.config.Dispatcher;
import app.core.model.account.Account;
import app.core.model.billpay.BillPayInfo;
import app.core.model.billpay.DeliveryMethodOption;
import app.core.model.billpay.Payee;
import app.core.model.billpay.Payment;
import app.core.model.billpay.PaymentOptions;
import app.core.model.billpay.rule.RuleParser;
import app.core.model.entities.delivery.DeliveryOption;
import app.client.feature.ledger.id.FrequencyId;
import app.core.model.parse.json.JsonHelpers;
import app.core.model.recurrence.Description;
import app.core.model.recurrence.Description.DescriptionBuilder;
import app.core.model.recurrence.Recurrence.RuleBuilder;
import app.core.model.recurrence.Termination.TerminateCondition;
import app.core.model.response.ImageResponse;
import app.core.model.util.common.json.JsonUtils;
import app.core.net.ServerCall;
import app.core.params.BillPayParams;
import app.core.params.ParamsRequest;
import app.core.params.api.ApiRequest;
import app.data.cache.SessionCache;
import app.mobile.util.format.AmountFormatter;
import app.mobile.util.format.DateFormatter;
import app.sami.SamiCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Requests the bill pay info. */
public class BillPayInfoRequest extends SamiCall<ImageResponse> {

    /**
     * Request the billpay info from sami.
     */
    public BillPayInfoRequest() {
        super(1);
        errorCode = 104;
    }


    /**
     * Sends the base parameters plus the wrapper's fields to billpay_info. The body is parsed and
     * cached only when the response reports success. SneakyThrows lets a JSONException from
     * parsing escape without a throws clause.
     */
    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        ParamsRequest request = new BillPayParams(apiRequest);
        Map<String, String> params = AppState.buildBaseParams();

        params.put("olddid", AppState.client.getDeviceId());
        params.put("osversion", AppState.client.osVersion);
        params.put("session", AppState.client.session.token);
        params.putAll(request.fields.toMap());

        Map<String, String> responseMap = ServerCall.request("billpay_info", params);
        ImageResponse response = new ImageResponse(responseMap, false);

        if (response.isSuccess()) {
            Dispatcher dispatcher = AppState.dispatcher;

            ((SessionCache) dispatcher).setBillPayInfo(BillPaySource.parse(response));
        }

        return response;
    }


    /** Parses the billpay_info response. */
    private static class BillPaySource {

        /** Builds the bill pay info from the response. */
        private static BillPayInfo parse(ImageResponse response) throws JSONException {
            JSONObject body = new JSONObject(response.body());
            List<Description> frequencyOptions;
            List<Payee> payees;
            List<Payment> payments;
            PaymentOptions options;

            BillPayInfo billInfo = new BillPayInfo();

            // Every top-level key is read with getJSONObject or getJSONArray, which throw
            // JSONException when the key is absent. One missing key therefore aborts the whole
            // parse, and nothing is cached. The chained assignments keep locals for the later
            // steps.
            billInfo.options = options = parseOptions(body.getJSONObject("options"));
            billInfo.ruleOptions = JsonHelpers.parseList(body.getJSONArray("ruleOptions"));
            List<DeliveryMethodOption> deliveryMethodOptions =
                    JsonHelpers.parseList(body.getJSONArray("deliveryMethodOptions"));

            billInfo.deliveryMethodOptions = deliveryMethodOptions;
            billInfo.frequencyOptions = frequencyOptions =
                    parseFrequencies(body.getJSONArray("frequencyOptions"));
            billInfo.terminateConditions =
                    parseTerminateCondition(body.getJSONArray("terminateConditionOptions"));
            // Payments are parsed before payees because parsePayees scans them to fill in each
            // payee's last payment.
            billInfo.payments = payments = parsePayments(body.getJSONArray("payments"));
            billInfo.payees = payees = parsePayees(body.getJSONArray("payees"),
                    frequencyOptions, payments, options);
            billInfo.accounts = parseAccounts(body.getJSONArray("accounts"));

            // Only the first rule of each payee is resolved, and only when its frequency name is
            // non-null and non-empty. A payee with no rules is skipped.
            for (Payee item : payees) {
                if (!item.rules.isEmpty() && item.rules.get(0).frequencyName != null
                        && !item.rules.get(0).frequencyName.isEmpty()) {
                    item.rules.get(0).resolved = billInfo.lookup(item.rules.get(0).frequencyName);
                }
            }

            for (Payment payment : payments) {
                // Links are made only after both lists exist, since the payee and account lookups
                // search the parsed collections.
                payment.payee = billInfo.findPayee(payment.payeeId);
                payment.fundingAccount = billInfo.findAccount(payment.fundingAccountId);
                billInfo.lookup(payment.fundingAccountId);

                String deliveryMethodId = payment.deliveryMethod;

                DeliveryMethodOption option = null;

                // Linear search by id where the first match wins. A payment whose method id
                // matches nothing, or is null, gets no delivery option.
                for (DeliveryMethodOption method : deliveryMethodOptions) {
                    if (method.id.equals(deliveryMethodId)) {
                        option = method;
                        break;
                    }
                }

                if (option != null) {
                    // The options flag picks which payment date becomes the delivery option's
                    // date. For example, with useDeliverByDate true, a payment with send-on date A
                    // and deliver-by date B gets an option dated B; with it false, the option is
                    // dated A.
                    if (billInfo.options.useDeliverByDate) {
                        final DeliveryOption opt = new DeliveryOption();
                        opt.id = option.id;
                        opt.date = payment.deliverByDate;
                        opt.description = option.description;
                        payment.deliveryOption = opt;
                    } else {
                        final DeliveryOption opt = new DeliveryOption();
                        opt.id = option.id;
                        opt.date = payment.sendOnDate;
                        opt.description = option.description;
                        payment.deliveryOption = opt;
                    }
                }
            }

            return billInfo;
        }


        /**
         * Parse the billpay options
         *
         * @param value the json object to parse
         * @return The parsed options
         */
        private static PaymentOptions parseOptions(JSONObject value) {
            PaymentOptions ret = new PaymentOptions();
            // optBoolean gives false when the key is missing, so the send-on model is the default.
            ret.useDeliverByDate = value.optBoolean("useDeliverByDateModel");
            value.optInt("maxRulesPerPayee");
            return ret;
        }


        /**
         * Parse the billpay frequency array
         *
         * @param value the json array to parse
         * @return The parsed frequency options
         */
        private static List<Description> parseFrequencies(JSONArray value) throws JSONException {
            List<Description> ret = new ArrayList<>();

            for (int i = 0, j = value.length(); i < j; ++i) {
                JSONObject option = value.getJSONObject(i);
                RuleBuilder modalityBuilder = new RuleBuilder();

                // getString throws when name or description is absent, so each frequency entry
                // needs both.
                modalityBuilder.frequencyId = new FrequencyId(option.getString("name"));
                modalityBuilder.description = option.getString("description");
                DescriptionBuilder descriptionBuilder =
                        new DescriptionBuilder(modalityBuilder);
                String modality = JsonUtils.stringOf(option, "name");
                // oneTime is true only for the exact name ONE_TIME. A null name from stringOf is
                // ruled out before the comparison.
                descriptionBuilder.oneTime = modality != null && modality.equals("ONE_TIME");
                Description input = new Description(descriptionBuilder);
                ret.add(input);
            }

            return ret;
        }


        /**
         * Parse the billpay payees
         *
         * @param value the json array to parse
         * @return The parsed payees
         */
        private static List<Payee> parsePayees(JSONArray value,
              List<Description> frequencies,
              List<Payment> payments, PaymentOptions options) throws JSONException {

            List<Payee> ret = new ArrayList<>();

            for (int i = 0, j = value.length(); i < j; ++i) {
                JSONObject item = value.getJSONObject(i);
                Payee payee = new Payee();

                String itemValue = JsonUtils.stringOf(item, "merchant_name");

                // The name falls back in order. merchant_name is used when non-empty; otherwise
                // the assignment inside the condition reads name and uses it if non-empty. If both
                // are empty, payee.name keeps its default.
                if (!TextUtils.isEmpty(itemValue) ||
                      !TextUtils.isEmpty(itemValue = JsonUtils.stringOf(item, "name"))) {
                    payee.name = itemValue;
                }

                itemValue = JsonUtils.stringOf(item, "nickname");

                // A nickname is kept only when the name does not already contain it. For example,
                // name "City Water Co" with nickname "Water" stores no nickname.
                if (!TextUtils.isEmpty(itemValue)) {
                    if (!payee.name.contains(itemValue)) {
                        payee.nickname = itemValue;
                    }
                }

                payee.phone = JsonUtils.stringOf(item, "phone");
                payee.accountNumber = JsonUtils.stringOf(item, "account_number");
                payee.metadata = d.b0.w.d(item);

                // id is preferred. payee_id is read only when id is null, not when it is empty,
                // unlike the name fallback above.
                if ((itemValue = JsonUtils.stringOf(item, "id")) != null
                      || (itemValue = JsonUtils.stringOf(item, "payee_id")) != null) {
                    payee.id = itemValue;
                }

                if ((itemValue = JsonUtils.stringOf(item, "payee_type")) != null) {
                    payee.type = itemValue;
                }

                if ((itemValue = JsonUtils.stringOf(item, "account_number_for_display")) != null) {
                    payee.accountNumberForDisplay = itemValue;
                }

                // pending_payment_ids is required, since getJSONArray throws when it is absent.
                // completed_payment_ids is read with optJSONArray, which gives null when the key
                // is absent.
                payee.pendingPaymentIds = JsonHelpers.toStringList(item.getJSONArray("pending_payment_ids"));
                payee.completedPaymentIds = JsonHelpers.toStringList(item.optJSONArray("completed_payment_ids"));

                boolean useDeliverByDate = options.useDeliverByDate;

                // The first completed id is taken as the most recent payment. Its amount and date
                // are copied from the first parsed payment with that id; the date is deliver-by or
                // send-on, depending on the options flag. If no payment matches, both stay unset.
                if (!payee.completedPaymentIds.isEmpty()) {
                    final String lastPaymentId = payee.completedPaymentIds.get(0);

                    for (Payment payment : payments) {
                        if (lastPaymentId.equals(payment.id)) {
                            payee.lastPaymentAmount = payment.amount;
                            payee.lastPaymentDate = useDeliverByDate ?
                                    payment.deliverByDate : payment.sendOnDate;
                            break;
                        }
                    }
                }

                // rules is required. Each rule is parsed against the already parsed frequency
                // list.
                payee.rules = RuleParser.parseRules(item.getJSONArray("rules"), frequencies);
                ret.add(payee);
            }

            return ret;
        }


        /**
         * Parse the billpay payments
         *
         * @param value the json array to parse
         * @return The parsed payments
         */
        private static List<Payment> parsePayments(JSONArray value) throws JSONException {
            List<Payment> ret = new ArrayList<>();

            for (int i = 0, j = value.length(); i < j; ++i) {
                JSONObject item = value.getJSONObject(i);
                Payment payment = new Payment();

                payment.id = JsonUtils.stringOf(item, "id");

                // isNull is true both for a missing key and for JSON null, so either one leaves
                // the date unset instead of being parsed.
                if (!item.isNull("send_on_date")) {
                    payment.sendOnDate = DateFormatter.parse(item.getString("send_on_date"));
                }
                if (!item.isNull("deliver_by_date")) {
                    payment.deliverByDate =
                            DateFormatter.parse(item.getString("deliver_by_date"));
                }

                payment.status = JsonUtils.stringOf(item, "status");
                payment.pending = item.optBoolean("pending");
                payment.recurring = item.optBoolean("recurring");
                payment.expedited = item.optBoolean("expedited");

                JsonUtils.stringOf(item, "rule_id");
                payment.payeeId = JsonUtils.stringOf(item, "payee_id");
                payment.payeeName = JsonUtils.stringOf(item, "payee_name");
                payment.payeeNickname = JsonUtils.stringOf(item, "payee_nickname");
                JsonUtils.stringOf(item, "payee_accountnumber");
                // amount is required, since getString throws when it is absent.
                payment.amount = AmountFormatter.parseAmount(item.getString("amount"));
                payment.deliveryMethod = JsonUtils.stringOf(item, "delivery_method");
                payment.checkNumber = JsonUtils.stringOf(item, "check_number");
                payment.fundingAccountId = JsonUtils.stringOf(item, "funding_account_id");
                payment.memo = JsonUtils.stringOf(item, "memo");
                payment.confirmationId = JsonUtils.stringOf(item, "confirmation_id");

                // A missing or null status_group becomes the empty string, so the switch never
                // receives null; switching on a null String would throw.
                String statusGroup = item.isNull("status_group")
                        ? "" : item.optString("status_group");

                // The resolved group status is not stored on the payment.
                Payment.Status groupStatus;

                // Only COMPLETE, FAILED and HOLD are matched. Every other value, including the
                // empty string, falls to PENDING.
                switch (statusGroup) {
                    case "COMPLETE": {
                        groupStatus = Payment.Status.COMPLETE;
                        break;
                    }

                    case "FAILED": {
                        groupStatus = Payment.Status.FAILED;
                        break;
                    }

                    case "HOLD": {
                        groupStatus = Payment.Status.HOLD;
                        break;
                    }

                    case "PENDING":
                    default: {
                        groupStatus = Payment.Status.PENDING;
                        break;
                    }
                }

                ret.add(payment);
            }

            return ret;
        }


        /**
         * Parse the billpay accounts
         *
         * @param value the json array to parse
         * @return The parsed accounts
         */
        private static List<Account> parseAccounts(JSONArray value) throws JSONException {
            List<Account> ret = new ArrayList<>();

            for (int i = 0, j = value.length(); i < j; ++i) {
                JSONObject item = value.getJSONObject(i);
                Account account = new Account();

                account.id = JsonUtils.stringOf(item, "id");
                account.nickname = JsonUtils.stringOf(item, "nickname");
                account.primary = item.optBoolean("primary");
                account.accountNumber = JsonUtils.stringOf(item, "account_number");
                account.accountNumberForDisplay = JsonUtils.stringOf(item, "account_number_for_display");
                // balance is required, since getString throws when it is absent.
                account.balance = AmountFormatter.parseAmount(item.getString("balance"));

                ret.add(account);
            }

            return ret;
        }


        /**
         * Parse the billpay terminate array into objects
         *
         * @param value the json array to parse
         * @return The parsed object
         */
        private static List<TerminateCondition> parseTerminateCondition(JSONArray value)
                throws JSONException {
            List<TerminateCondition> ret = new ArrayList<>();

            for (int i = 0, j = value.length(); i < j; ++i) {
                JSONObject terminateValue = value.getJSONObject(i);

                TerminateCondition condition;
                // A null or missing name is turned into the empty string so the switch below
                // cannot throw on null.
                String name = terminateValue.isNull("name") ? "" : terminateValue.optString("name");

                // Only UntilDate and AfterNInstances are recognised. Any other name maps to NONE.
                switch (name) {
                    default:
                        condition = TerminateCondition.NONE;
                        break;

                    case "UntilDate":
                        condition = TerminateCondition.END_DATE;
                        break;

                    case "AfterNInstances":
                        condition = TerminateCondition.NUMBER;
                        break;
                }

                // description is required, since getString throws when it is absent.
                condition.description = terminateValue.getString("description");
                ret.add(condition);
            }

            return ret;
        }
    }
}
