/*
 * Part of the bank server's replacement (see BankServer): business payments (the app's "retail
 * plus" hub) and approvals. A business customer's payees, batches, originator ids, limits and
 * payments are kept under the customer's field "smallBusiness", the approvals waiting for the
 * customer under "approvals" (stubs/bank/bank.json; the customer blake / Spruce-4096).
 */
package bank;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The payments hub's data (smallbusiness), the payment calendar (smallbusinesscalendar), deleting
 * payees and batches, standard and batch payments (smallbusiness_submit, _resubmit,
 * _createpayment, _batch), which leave the paying account and show among its transactions and in
 * the hub's history, tax payments (taxpayment_submit, taxpayment_delete) and approvals
 * (approvals, approvaldetails, approvalsubmit); the web pages that add or change a payee or a
 * batch (under content/retail/plus/).
 */
final class BusinessEndpoints {

    private BusinessEndpoints() {
    }


    static void register(BankServer server) {
        server.add("smallbusiness", BusinessEndpoints::profile);
        server.add("smallbusinesscalendar", BusinessEndpoints::calendar);
        server.add("smallbusiness_deletepayee", call -> remove(call, "payees", call.param("payeeid"), " was removed from your payees."));
        server.add("smallbusiness_deletebatch", call -> remove(call, "batches", call.param("originatorid"), " was deleted."));
        server.add("smallbusiness_submit", call -> "true".equals(call.param("batch")) ? submitBatch(call, null) : submit(call, null));
        server.add("smallbusiness_resubmit", BusinessEndpoints::resubmit);
        server.add("smallbusiness_batch", BusinessEndpoints::batch);
        server.add("smallbusiness_createpayment", BusinessEndpoints::createPayment);
        server.add("taxpayment_submit", BusinessEndpoints::taxPayment);
        server.add("taxpayment_delete", BusinessEndpoints::deleteTaxPayment);
        server.add("approvals", BusinessEndpoints::approvals);
        server.add("approvaldetails", BusinessEndpoints::approvalDetails);
        server.add("approvalsubmit", BusinessEndpoints::approvalSubmit);
        server.addContext("/content/retail/plus/", exchange -> page(server, exchange));
    }


    /**
     * The hub's web pages that FenbeRiaCreatePayee loads (alias_retail_plus_create_payee_url_txt,
     * _edit_payee_url_txt, _create_batch_url_txt under the content url), posting the app's fields
     * (to change a payee its fields, to change a batch its "batch_id") but no session: the page's
     * form asks the customer to sign in, adds or changes the payee or batch of that customer and
     * answers with the call of the app's bridge ("Android") that the screen waits for.
     */
    static void page(BankServer server, HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        final Map<String, String> fields = BankServer.pageFields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                exchange.getRequestURI().getRawQuery());
        String html;
        synchronized (server) {
            try {
                html = path.equals("/content/retail/plus/create/batch/url") ? batchPage(server, fields)
                        : path.equals("/content/retail/plus/create/payee/url") || path.equals("/content/retail/plus/edit/payee/url")
                        ? payeePage(server, fields) : null;
            } catch (Exception e) {
                html = "<html><body><p>The request could not be completed: " + BankServer.escape(String.valueOf(e.getMessage())) + "</p></body></html>";
            }
        }
        if (Boolean.getBoolean(BankServer.LOG_PROPERTY)) {
            System.out.println("bank: " + path.substring(1) + " " + fields.keySet() + " -> " + (html == null ? "404" : "text/html"));
        }
        BankServer.sendPage(exchange, html == null ? 404 : 200, html);
    }


    /**
     * The payee page: its form (filled with the payee's fields the app posted) until it is sent
     * ("save"); then, for the customer signed in on it, adds the payee or changes the one of
     * "payee_id", and calls the bridge's addPayeeResponse with the outcome.
     */
    static String payeePage(BankServer server, Map<String, String> fields) throws Exception {
        final JSONObject customer = server.customer(fields.get("username"));
        final String error = !fields.containsKey("save") ? null
                : customer == null || !customer.getString("password").equals(fields.get("password"))
                        || customer.optJSONObject("smallBusiness") == null ? "The username or password you entered is incorrect."
                : value(fields, "payee_name", "").isEmpty() ? "Enter the payee's name."
                : value(fields, "payee_accountnumber", "").isEmpty() || !value(fields, "payee_bank_ABA_RT", "").matches("\\d{9}")
                        ? "Enter the payee's account number and the 9-digit routing number of its bank." : null;
        if (!fields.containsKey("save") || error != null) {
            return form(error, fields, new String[] {"payee_id", "hidden", "", "payee_name", "text", "", "payee_accountnumber", "text", "",
                    "payee_bank_ABA_RT", "text", "", "payee_accounttype", "text", "CHECKING", "is_ach", "text", "true", "is_wire", "text", "false"});
        }
        final JSONArray payees = customer.getJSONObject("smallBusiness").getJSONArray("payees");
        JSONObject payee = find(payees, value(fields, "payee_id", ""));
        if (payee == null && !value(fields, "payee_id", "").isEmpty()) {
            return bridge("addPayeeResponse", BankServer.error("There is no such payee."));
        }
        final boolean added = payee == null;
        if (added) {
            payee = new JSONObject().put("id", nextId(payees, "sbp-")).put("international", false);
            payees.put(payee);
        }
        payee.put("name", fields.get("payee_name"))
                .put("accountNumber", fields.get("payee_accountnumber"))
                .put("routingNumber", fields.get("payee_bank_ABA_RT"))
                .put("accountType", value(fields, "payee_accounttype", "CHECKING"))
                .put("ach", !"false".equals(fields.get("is_ach")))
                .put("wire", "true".equals(fields.get("is_wire")));
        return bridge("addPayeeResponse", BankServer.ok().put("message", payee.getString("name")
                + (added ? " was added to your payees." : " was changed.")));
    }


    /**
     * The batch page: its form until it is sent ("save"); then, for the customer signed in on it,
     * makes a batch with its first payee or changes the batch of "batch_id" (the fields left
     * empty keep their values; a payee filled in joins the batch), and calls the bridge's
     * addBatchResponse with the outcome.
     */
    static String batchPage(BankServer server, Map<String, String> fields) throws Exception {
        final JSONObject customer = server.customer(fields.get("username"));
        final boolean edit = !value(fields, "batch_id", "").isEmpty();
        final boolean entry = !value(fields, "entry_name", "").isEmpty();
        final String error = !fields.containsKey("save") ? null
                : customer == null || !customer.getString("password").equals(fields.get("password"))
                        || customer.optJSONObject("smallBusiness") == null ? "The username or password you entered is incorrect."
                : !edit && (value(fields, "batch_name", "").isEmpty() || !entry) ? "Enter the batch's name and its first payee."
                : entry && (value(fields, "entry_accountnumber", "").isEmpty() || !value(fields, "entry_bank_ABA_RT", "").matches("\\d{9}")
                        || !value(fields, "entry_amount", "").matches("\\d+(\\.\\d{1,2})?"))
                        ? "Enter the payee's account number, the 9-digit routing number of its bank and the amount." : null;
        if (!fields.containsKey("save") || error != null) {
            return form(error, fields, new String[] {"batch_id", "hidden", "", "batch_name", "text", "", "batch_description", "text", "",
                    "batch_type", "text", edit ? "" : "PPD", "entry_name", "text", "", "entry_accountnumber", "text", "",
                    "entry_bank_ABA_RT", "text", "", "entry_accounttype", "text", "CHECKING", "entry_amount", "text", "", "entry_credit", "text", "true"});
        }
        final JSONArray batches = customer.getJSONObject("smallBusiness").getJSONArray("batches");
        JSONObject batch = find(batches, value(fields, "batch_id", ""));
        if (batch == null && edit) {
            return bridge("addBatchResponse", BankServer.error("There is no such batch."));
        }
        if (batch == null) {
            batch = new JSONObject().put("id", nextId(batches, "sbb-")).put("entries", new JSONArray());
            batches.put(batch);
        }
        for (String[] field : new String[][] {{"batch_name", "name"}, {"batch_description", "description"}, {"batch_type", "type"}}) {
            if (!value(fields, field[0], "").isEmpty()) {
                batch.put(field[1], fields.get(field[0]));
            }
        }
        if (entry) {
            final JSONArray all = new JSONArray();
            for (int i = 0; i < batches.length(); i++) {
                for (int j = 0; j < batches.getJSONObject(i).getJSONArray("entries").length(); j++) {
                    all.put(batches.getJSONObject(i).getJSONArray("entries").get(j));
                }
            }
            batch.getJSONArray("entries").put(new JSONObject()
                    .put("id", nextId(all, "sbe-"))
                    .put("name", fields.get("entry_name"))
                    .put("amount", new BigDecimal(fields.get("entry_amount")).setScale(2).toPlainString())
                    .put("credit", !"false".equals(fields.get("entry_credit")))
                    .put("accountNumber", fields.get("entry_accountnumber"))
                    .put("accountType", value(fields, "entry_accounttype", "CHECKING"))
                    .put("routingNumber", fields.get("entry_bank_ABA_RT")));
        }
        return bridge("addBatchResponse", BankServer.ok().put("message", "The batch " + batch.getString("name")
                + (edit ? " was changed." : " was added.")));
    }


    /**
     * @return a page with the message (if any) and a form posted to the page itself, asking for
     * the user name and password and the fields (name, type, default each), filled with the
     * values posted
     */
    static String form(String message, Map<String, String> posted, String[] fields) {
        final StringBuilder html = new StringBuilder("<html><body>");
        if (message != null) {
            html.append("<p>").append(BankServer.escape(message)).append("</p>");
        }
        html.append("<p>Sign in to continue.</p><form method=\"post\">")
                .append("<input type=\"text\" name=\"username\" value=\"\">")
                .append("<input type=\"password\" name=\"password\" value=\"\">");
        for (int i = 0; i < fields.length; i += 3) {
            html.append("<input type=\"").append(fields[i + 1]).append("\" name=\"").append(fields[i]).append("\" value=\"")
                    .append(BankServer.escape(value(posted, fields[i], fields[i + 2]))).append("\">");
        }
        return html.append("<input type=\"hidden\" name=\"save\" value=\"true\"><button type=\"submit\">Save</button></form></body></html>").toString();
    }


    /** @return the page that hands the answer to the app's bridge method, as a JavaScript string */
    static String bridge(String method, JSONObject answer) {
        return "<html><body><p>" + BankServer.escape(answer.optString("message")) + "</p><script>Android." + method + "('"
                + answer.toString().replace("\\", "\\\\").replace("'", "\\'") + "');</script></body></html>";
    }


    /** @return the field's value, or the default when it is missing or empty */
    static String value(Map<String, String> fields, String name, String fallback) {
        final String value = fields.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }


    /** @return the prefix with the lowest number no item's id has */
    static String nextId(JSONArray items, String prefix) throws Exception {
        int number = 1;
        while (find(items, prefix + number) != null) {
            number++;
        }
        return prefix + number;
    }


    /**
     * The hub's data: payees, batches with their totals, originator ids, payments (newest first),
     * tax payments, whether the customer may pay, the payment methods and settings.
     */
    static JSONObject profile(BankServer.Call call) throws Exception {
        final JSONObject business = business(call);
        if (business == null) {
            return BankServer.error("Business payments are not available for this login.");
        }
        final JSONArray batches = new JSONArray();
        for (int i = 0; i < business.getJSONArray("batches").length(); i++) {
            final JSONObject batch = new JSONObject(business.getJSONArray("batches").getJSONObject(i).toString());
            BigDecimal credit = BigDecimal.ZERO;
            BigDecimal debit = BigDecimal.ZERO;
            for (int j = 0; j < batch.getJSONArray("entries").length(); j++) {
                final JSONObject entry = batch.getJSONArray("entries").getJSONObject(j);
                if (entry.getBoolean("credit")) {
                    credit = credit.add(new BigDecimal(entry.getString("amount")));
                } else {
                    debit = debit.add(new BigDecimal(entry.getString("amount")));
                }
            }
            batches.put(batch.put("totalCredit", credit.toPlainString()).put("totalDebit", debit.toPlainString()));
        }
        final JSONArray payments = new JSONArray();
        final JSONArray own = business.getJSONArray("payments");
        for (int i = own.length() - 1; i >= 0; i--) {
            payments.put(own.get(i));
        }
        final JSONArray methods = new JSONArray()
                .put(new JSONObject().put("type", "ACH").put("name", "ACH"))
                .put(new JSONObject().put("type", "Wire").put("name", "Wire"));
        return BankServer.ok(new JSONObject()
                .put("eligible", business.optBoolean("eligible"))
                .put("payees", business.getJSONArray("payees"))
                .put("batches", batches)
                .put("originatorIds", business.getJSONArray("originatorIds"))
                .put("payments", payments)
                .put("taxPayments", business.getJSONArray("taxPayments"))
                .put("taxConfig", business.getJSONObject("taxConfig"))
                .put("paymentMethods", methods)
                .put("settings", new JSONObject()
                        .put("allowAccountSelection", false)
                        .put("achCutoff", true)
                        .put("reversalCutoff", true)
                        .put("wireRecurrence", false)
                        .put("achRecurrence", false)
                        .put("currencies", new JSONArray().put("USD"))));
    }


    /**
     * The payment calendar from today: ACH settles on the next business day (same day before the
     * cut-off), wires from today, up to a year ahead; weekends are skipped. The customer's limits
     * come with it.
     */
    static JSONObject calendar(BankServer.Call call) throws Exception {
        final JSONObject business = business(call);
        if (business == null) {
            return BankServer.error("Business payments are not available for this login.");
        }
        final LocalDate today = LocalDate.now();
        final LocalDate next = businessDay(today.plusDays(1));
        final LocalDate yearAhead = today.plusYears(1);
        final JSONObject limits = business.getJSONObject("limits");
        return BankServer.ok(new JSONObject()
                .put("currentDate", today.toString())
                .put("achEffectiveDate", next.toString())
                .put("achEffectiveDateAfterCurrent", next.toString())
                .put("reversalAchEffectiveDate", yearAhead.toString())
                .put("reversalAchEffectiveDateAfterCurrent", next.toString())
                .put("maxWireDate", businessDay(today).toString())
                .put("minWireDate", yearAhead.toString())
                .put("minDomesticWireDate", yearAhead.toString())
                .put("reversalMaxWireDate", yearAhead.toString())
                .put("recurrenceMinDate", next.toString())
                .put("skipSaturday", true)
                .put("skipSunday", true)
                .put("holidays", new JSONArray())
                .put("cutoffTime", business.optString("cutoffTime", "14:00:00"))
                .put("cutoffTimeZone", business.optString("cutoffTimeZone", "America/Chicago"))
                .put("sameDayMessage", "Same-day ACH payments settle today.")
                .put("cutoffMessage", "Today's cut-off time has passed; choose a later date.")
                .put("limits", new JSONObject()
                        .put("achCreditTransactionLimit", limits.optString("achCreditTransaction"))
                        .put("achDebitTransactionLimit", limits.optString("achDebitTransaction"))
                        .put("wireTransactionLimit", limits.optString("wireTransaction"))));
    }


    /** Removes the payee or batch with the id from the customer's list of that name. */
    static JSONObject remove(BankServer.Call call, String list, String id, String message) throws Exception {
        final JSONArray items = business(call).getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                final String name = items.getJSONObject(i).getString("name");
                items.remove(i);
                return BankServer.ok().put("message", name + message);
            }
        }
        return BankServer.error("There is no such " + (list.equals("payees") ? "payee." : "batch."));
    }


    /**
     * A standard payment to a payee (ACH credit or wire: the amount leaves the account; ACH debit:
     * it comes in), under an originator id of its method, within the limit; it is kept in the
     * history (replacing the payment with the id given, on a resubmit).
     */
    static JSONObject submit(BankServer.Call call, String replaces) throws Exception {
        final JSONObject business = business(call);
        final JSONObject payee = find(business.getJSONArray("payees"), call.param("payee"));
        if (payee == null) {
            return BankServer.error("Choose a payee.");
        }
        final String method = String.valueOf(call.param("method"));
        if (!(method.equals("ACH") && payee.optBoolean("ach") || method.equals("Wire") && payee.optBoolean("wire"))) {
            return BankServer.error(payee.getString("name") + " cannot be paid by " + method + ".");
        }
        final JSONObject originator = find(business.getJSONArray("originatorIds"), call.param("originatingid"));
        if (originator == null || !originator.getString("method").equals(method)) {
            return BankServer.error("Choose an originating ID for " + method + " payments.");
        }
        final JSONObject account = AccountEndpoints.account(call, call.param("fromaccount"));
        if (account == null) {
            return BankServer.error("Choose the account to pay from.");
        }
        final boolean credit = method.equals("Wire") || "true".equals(call.param("credit"));
        final BigDecimal amount = new BigDecimal(call.param("amount"));
        final JSONObject limits = business.getJSONObject("limits");
        final String limit = limits.getString(method.equals("Wire") ? "wireTransaction"
                : credit ? "achCreditTransaction" : "achDebitTransaction");
        if (amount.signum() <= 0 || amount.compareTo(new BigDecimal(limit)) > 0) {
            return BankServer.error("The amount must be above zero and within your limit of " + limit + ".");
        }
        if (credit && amount.compareTo(new BigDecimal(account.getString("available"))) > 0) {
            return BankServer.error("The amount is more than the account's available balance.");
        }
        final LocalDate date = LocalDate.parse(call.param("startdate"));
        if (date.isBefore(LocalDate.now())) {
            return BankServer.error("The payment date cannot be in the past.");
        }
        final JSONArray payments = business.getJSONArray("payments");
        final String id = replaces != null ? replaces : "sbpay-" + (payments.length() + 1);
        move(account, credit ? amount.negate() : amount, (method.equals("Wire") ? "Wire to " : credit ? "ACH payment to "
                : "ACH collection from ") + payee.getString("name"), id);
        final JSONObject payment = new JSONObject()
                .put("id", id)
                .put("payeeid", payee.getString("id"))
                .put("payeename", payee.getString("name"))
                .put("method", method)
                .put("credit", credit)
                .put("amount", amount.toPlainString())
                .put("fromaccount", account.getString("number"))
                .put("originatingid", originator.getString("id"))
                .put("date", date.toString())
                .put("memo", call.param("memo") == null ? "" : call.param("memo"))
                .put("status", "Scheduled");
        keep(payments, payment, replaces);
        return BankServer.ok().put("message", "Your " + method + " payment of " + amount.toPlainString() + " to "
                + payee.getString("name") + " is scheduled for " + date + ".");
    }


    /**
     * A tax payment (the form's fields as JSON in "payment") for a form type the customer may pay,
     * with split amounts that add up to the total, under an ACH originator id; it leaves the account
     * and is kept among the tax payments, which may be deleted.
     */
    static JSONObject taxPayment(BankServer.Call call) throws Exception {
        final JSONObject business = business(call);
        final JSONObject fields = new JSONObject(call.param("payment"));
        final JSONObject form = find(business.getJSONObject("taxConfig").getJSONArray("formTypes"), fields.optString("formtype"));
        final JSONObject authority = find(business.getJSONObject("taxConfig").getJSONArray("jurisdictions"), fields.optString("jurisdiction"));
        if (form == null || authority == null) {
            return BankServer.error("Choose the tax authority and the form.");
        }
        final BigDecimal amount = new BigDecimal(fields.getString("amount"));
        BigDecimal parts = amount;
        if (fields.has("subamounts")) {
            parts = BigDecimal.ZERO;
            for (int i = 0; i < fields.getJSONArray("subamounts").length(); i++) {
                parts = parts.add(new BigDecimal(fields.getJSONArray("subamounts").getString(i)));
            }
        }
        if (amount.signum() <= 0 || parts.compareTo(amount) != 0) {
            return BankServer.error("The amount must be above zero and equal the sum of its parts.");
        }
        final JSONObject originator = find(business.getJSONArray("originatorIds"), fields.optString("originatingid"));
        if (originator == null || !originator.getString("method").equals("ACH")) {
            return BankServer.error("Choose an ACH originating ID.");
        }
        final JSONObject account = AccountEndpoints.account(call, fields.optString("fromaccount"));
        if (account == null || amount.compareTo(new BigDecimal(account.getString("available"))) > 0) {
            return BankServer.error("Choose an account whose available balance covers the payment.");
        }
        final JSONArray payments = business.getJSONArray("taxPayments");
        final String id = "tax-" + (payments.length() + 1);
        move(account, amount.negate(), "Tax payment " + form.getString("id") + " to " + authority.getString("name"), id);
        payments.put(new JSONObject()
                .put("id", id)
                .put("jurisdiction", authority.getString("name"))
                .put("formtype", form.getString("name"))
                .put("amount", amount.toPlainString())
                .put("fromaccount", account.getString("number"))
                .put("month", fields.optInt("month"))
                .put("year", fields.optInt("year"))
                .put("date", fields.getString("date"))
                .put("actions", new JSONArray().put("DELETE")));
        return BankServer.ok().put("message", "Your " + form.getString("id") + " tax payment of " + amount.toPlainString()
                + " is scheduled for " + fields.getString("date") + ".");
    }


    /** Deletes a tax payment; its amount goes back to the account. */
    static JSONObject deleteTaxPayment(BankServer.Call call) throws Exception {
        final JSONArray payments = business(call).getJSONArray("taxPayments");
        for (int i = 0; i < payments.length(); i++) {
            final JSONObject payment = payments.getJSONObject(i);
            if (payment.getString("id").equals(call.param("paymentid"))) {
                move(AccountEndpoints.account(call, payment.getString("fromaccount")), new BigDecimal(payment.getString("amount")),
                        "Tax payment deleted: " + payment.getString("formtype"), payment.getString("id") + "-back");
                payments.remove(i);
                return BankServer.ok().put("message", "The tax payment was deleted.");
            }
        }
        return BankServer.error("There is no such tax payment.");
    }


    /**
     * A changed payment (its id in "paymentid"): a scheduled or held payment's money is given
     * back and the payment is sent anew in its place.
     */
    static JSONObject resubmit(BankServer.Call call) throws Exception {
        final JSONObject old = find(business(call).getJSONArray("payments"), call.param("paymentid"));
        if (old == null || !(old.getString("status").equals("Scheduled") || old.getString("status").equals("On hold"))) {
            return BankServer.error("There is no scheduled payment to change.");
        }
        final JSONObject account = AccountEndpoints.account(call, old.getString("fromaccount"));
        final BigDecimal amount = new BigDecimal(old.getString("amount"));
        final BigDecimal back = old.optBoolean("batch") ? amount.subtract(new BigDecimal(old.getString("debit")))
                : old.getBoolean("credit") ? amount : amount.negate();
        if (back.signum() != 0) {
            move(account, back, "Payment changed: " + old.optString("payeename", old.optString("batchname")), old.getString("id") + "-back");
        }
        return old.optBoolean("batch") ? submitBatch(call, old.getString("id")) : submit(call, old.getString("id"));
    }


    /** Keeps the payment in the history, in the place of the one with the id it replaces (if any). */
    static void keep(JSONArray payments, JSONObject payment, String replaces) throws Exception {
        for (int i = 0; replaces != null && i < payments.length(); i++) {
            if (payments.getJSONObject(i).getString("id").equals(replaces)) {
                payments.put(i, payment);
                return;
            }
        }
        payments.put(payment);
    }


    /**
     * A batch's items to confirm: each payee's name, account and amount, whether it is paid
     * (credit) or collected (debit), under the customer's ACH batch originating id.
     */
    static JSONObject batch(BankServer.Call call) throws Exception {
        final JSONObject business = business(call);
        final JSONObject batch = find(business.getJSONArray("batches"), call.param("batchid"));
        if (batch == null) {
            return BankServer.error("There is no such batch.");
        }
        final JSONObject originator = find(business.getJSONArray("originatorIds"), "ACH_BATCH", "method");
        return BankServer.ok(new JSONObject()
                .put("id", batch.getString("id"))
                .put("name", batch.getString("name"))
                .put("description", batch.optString("description"))
                .put("type", batch.optString("type"))
                .put("companyId", originator == null ? "" : originator.getString("id"))
                .put("items", batch.getJSONArray("entries")));
    }


    /**
     * A batch payment of the history paid again ("paymentid"): the batch it paid, if the customer
     * still has it, from an account of the customer.
     */
    static JSONObject createPayment(BankServer.Call call) throws Exception {
        final JSONObject business = business(call);
        final JSONObject payment = find(business.getJSONArray("payments"), call.param("paymentid"));
        if (payment == null || !payment.optBoolean("batch")) {
            return BankServer.error("There is no such batch payment.");
        }
        if (find(business.getJSONArray("batches"), payment.getString("batchid")) == null) {
            return BankServer.error("The batch " + payment.getString("batchname") + " no longer exists.");
        }
        if (AccountEndpoints.account(call, call.param("accountnumber")) == null) {
            return BankServer.error("Choose the account to pay from.");
        }
        return BankServer.ok(new JSONObject().put("batchid", payment.getString("batchid")));
    }


    /**
     * An ACH batch payment: the amounts confirmed for the batch's items ("items", JSON; the
     * batch's own when none are sent; zero for a prenote), under the ACH batch originating id,
     * each side within its limit. The credits leave the account and the debits come in, unless
     * the whole batch is held; the payment is kept in the history (replacing the one with the id
     * given, on a resubmit).
     */
    static JSONObject submitBatch(BankServer.Call call, String replaces) throws Exception {
        final JSONObject business = business(call);
        final JSONObject batch = find(business.getJSONArray("batches"), call.param("batchid"));
        if (batch == null) {
            return BankServer.error("Choose a batch.");
        }
        final JSONObject originator = find(business.getJSONArray("originatorIds"), call.param("originatingid"));
        if (originator == null || !originator.getString("method").equals("ACH_BATCH")) {
            return BankServer.error("Choose an originating ID for ACH batch payments.");
        }
        final JSONObject account = AccountEndpoints.account(call, call.param("fromaccount"));
        if (account == null) {
            return BankServer.error("Choose the account to pay from.");
        }
        final boolean prenote = "true".equals(call.param("prenote"));
        final boolean held = "true".equals(call.param("holdall"));
        final JSONArray items = call.param("items") == null ? batch.getJSONArray("entries") : new JSONArray(call.param("items"));
        final JSONArray paid = new JSONArray();
        BigDecimal credit = BigDecimal.ZERO;
        BigDecimal debit = BigDecimal.ZERO;
        for (int i = 0; i < items.length(); i++) {
            final JSONObject entry = find(batch.getJSONArray("entries"), items.getJSONObject(i).getString("id"));
            if (entry == null) {
                return BankServer.error("A payee of the payment is not in the batch " + batch.getString("name") + ".");
            }
            final BigDecimal amount = prenote ? BigDecimal.ZERO : new BigDecimal(items.getJSONObject(i).getString("amount"));
            if (amount.signum() < 0) {
                return BankServer.error("The amount for " + entry.getString("name") + " cannot be below zero.");
            }
            if (entry.getBoolean("credit")) {
                credit = credit.add(amount);
            } else {
                debit = debit.add(amount);
            }
            paid.put(new JSONObject().put("id", entry.getString("id")).put("name", entry.getString("name"))
                    .put("amount", amount.toPlainString()).put("credit", entry.getBoolean("credit")));
        }
        final JSONObject limits = business.getJSONObject("limits");
        if (credit.compareTo(new BigDecimal(limits.getString("achCreditTransaction"))) > 0
                || debit.compareTo(new BigDecimal(limits.getString("achDebitTransaction"))) > 0) {
            return BankServer.error("The batch's credits must be within your limit of " + limits.getString("achCreditTransaction")
                    + " and its debits within " + limits.getString("achDebitTransaction") + ".");
        }
        if (!held && credit.subtract(debit).compareTo(new BigDecimal(account.getString("available"))) > 0) {
            return BankServer.error("The batch's credits are more than the account's available balance.");
        }
        final LocalDate date = LocalDate.parse(call.param("startdate"));
        if (date.isBefore(LocalDate.now())) {
            return BankServer.error("The payment date cannot be in the past.");
        }
        final JSONArray payments = business.getJSONArray("payments");
        final String id = replaces != null ? replaces : "sbpay-" + (payments.length() + 1);
        if (!held && credit.compareTo(debit) != 0) {
            move(account, debit.subtract(credit), "ACH batch " + batch.getString("name"), id);
        }
        keep(payments, new JSONObject()
                .put("id", id)
                .put("batch", true)
                .put("batchid", batch.getString("id"))
                .put("batchname", batch.getString("name"))
                .put("method", "ACH")
                .put("credit", true)
                .put("amount", credit.toPlainString())
                .put("debit", debit.toPlainString())
                .put("items", paid)
                .put("fromaccount", account.getString("number"))
                .put("originatingid", originator.getString("id"))
                .put("date", date.toString())
                .put("memo", call.param("memo") == null ? "" : call.param("memo"))
                .put("prenote", prenote)
                .put("holdall", held)
                .put("status", held ? "On hold" : "Scheduled"), replaces);
        return BankServer.ok().put("message", "Your ACH batch payment " + batch.getString("name") + " of " + credit.toPlainString()
                + (held ? " is on hold." : " is scheduled for " + date + "."));
    }


    /** Changes the account's balances by the amount and records it among its transactions. */
    static void move(JSONObject account, BigDecimal amount, String description, String id) throws Exception {
        account.put("balance", new BigDecimal(account.getString("balance")).add(amount).toPlainString());
        account.put("available", new BigDecimal(account.getString("available")).add(amount).toPlainString());
        account.getJSONArray("transactions").put(new JSONObject()
                .put("id", "t" + id)
                .put("date", LocalDate.now().toString())
                .put("description", description)
                .put("amount", amount.toPlainString())
                .put("type", amount.signum() < 0 ? "DEBIT" : "CREDIT"));
    }


    /** The approvals waiting for the customer: each request's id, title and actions. */
    static JSONObject approvals(BankServer.Call call) throws Exception {
        final JSONArray items = new JSONArray();
        final JSONArray own = call.customer().optJSONArray("approvals");
        for (int i = 0; own != null && i < own.length(); i++) {
            final JSONObject approval = own.getJSONObject(i);
            final JSONArray actions = new JSONArray();
            for (int j = 0; j < approval.getJSONArray("actions").length(); j++) {
                actions.put(new JSONObject().put("label", approval.getJSONArray("actions").getString(j)));
            }
            items.put(new JSONObject().put("requestId", approval.getString("requestId"))
                    .put("title", approval.getString("title")).put("actions", actions));
        }
        return BankServer.ok(new JSONObject().put("approvals", items));
    }


    /** The page of an approval request (HTML). */
    static JSONObject approvalDetails(BankServer.Call call) throws Exception {
        final JSONObject approval = approval(call);
        if (approval == null) {
            return BankServer.error("This approval request is no longer waiting.");
        }
        return BankServer.ok().put("body", "<html><body>" + approval.getString("page") + "</body></html>");
    }


    /** Takes the request's first (primary) or last action; the request leaves the waiting list. */
    static JSONObject approvalSubmit(BankServer.Call call) throws Exception {
        final JSONObject approval = approval(call);
        if (approval == null) {
            return BankServer.error("This approval request is no longer waiting.");
        }
        final JSONArray actions = approval.getJSONArray("actions");
        final String action = "primary".equals(call.param("action")) ? actions.getString(0) : actions.getString(actions.length() - 1);
        final JSONArray waiting = call.customer().getJSONArray("approvals");
        for (int i = 0; i < waiting.length(); i++) {
            if (waiting.getJSONObject(i) == approval) {
                waiting.remove(i);
            }
        }
        call.customer().getJSONArray("approvalHistory").put(new JSONObject()
                .put("requestId", approval.getString("requestId")).put("action", action).put("date", LocalDate.now().toString()));
        return BankServer.ok().put("message", approval.getString("title") + ": " + action + " is recorded.");
    }


    /** @return the waiting approval request the call names, or null */
    static JSONObject approval(BankServer.Call call) throws Exception {
        return find(call.customer().optJSONArray("approvals"), call.param("requestid"), "requestId");
    }


    /** @return the item of the list whose "id" is the id, or null */
    static JSONObject find(JSONArray items, String id) throws Exception {
        return find(items, id, "id");
    }


    /** @return the item of the list whose field is the id, or null */
    static JSONObject find(JSONArray items, String id, String field) throws Exception {
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.getJSONObject(i).getString(field).equals(id)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }


    /** @return the day, or the next business day after a weekend */
    static LocalDate businessDay(LocalDate day) {
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
            day = day.plusDays(1);
        }
        return day;
    }


    /** @return the customer's business payment data, or null for a customer without one */
    static JSONObject business(BankServer.Call call) throws Exception {
        return call.customer().optJSONObject("smallBusiness");
    }
}
