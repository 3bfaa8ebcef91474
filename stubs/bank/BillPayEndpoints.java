/*
 * Part of the bank server's replacement (see BankServer): bill pay. The customer's payees and
 * payments are kept under the customer's field "billpay" of the bank (stubs/bank/bank.json), with
 * the numbers of the accounts bills may be paid from.
 */
package bank;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Payees and payments: the lists, the calendar of a payment, sending, changing and cancelling a
 * payment, adding, changing and removing a payee. A payment is paid on its send date: then the
 * paying account's balance drops and the account shows the payment among its transactions.
 */
final class BillPayEndpoints {

    private BillPayEndpoints() {
    }


    static void register(BankServer server) {
        server.add("billpay_info", BillPayEndpoints::info);
        server.add("paymentcalendar", BillPayEndpoints::calendar);
        server.add("paymentdelivery", BillPayEndpoints::delivery);
        server.add("billpay_submitpayment", call -> submit(call, null));
        server.add("billpay_updatepayment", BillPayEndpoints::update);
        server.add("billpay_savepayment", call -> submit(call, null));
        server.add("billpay_updateseries", BillPayEndpoints::updateSeries);
        server.add("billpay_deletepayment", BillPayEndpoints::deletePayment);
        server.add("billpay_cancelseries", call -> cancelSeries(call, call.param("seriesid")));
        server.add("externalurl", BillPayEndpoints::externalUrl);
        server.addContext("/web/billpay/", exchange -> payeePage(server, exchange));
        server.addContext("/web/positivepay", exchange -> positivePayPage(server, exchange));
        server.add("billpay_createpayee", BillPayEndpoints::createPayee);
        server.add("billpay_addpayee", call -> savePayee(call, null));
        server.add("billpay_updatepayee", call -> savePayee(call, payee(call, call.param("payeeid"))));
        server.add("billpay_deletepayee", BillPayEndpoints::deletePayee);
        server.add("billpay_rule", BillPayEndpoints::rule);
        server.add("positivepay", BillPayEndpoints::positivePay);
        server.add("billpay", BillPayEndpoints::lists);
        server.add("billpay_payeedetails", BillPayEndpoints::payeeDetails);
        server.add("billpay_payment", call -> payment(call, call.param("paymentid")) == null
                ? BankServer.error("The payment was not found.")
                : BankServer.ok(payment(call, call.param("paymentid"))));
    }


    /** @return the customer's bill pay state, after paying the payments that are due */
    static JSONObject billPay(BankServer.Call call) throws Exception {
        final JSONObject billPay = call.customer().getJSONObject("billpay");
        final JSONArray payments = billPay.getJSONArray("payments");
        for (int i = 0; i < payments.length(); i++) {
            final JSONObject payment = payments.getJSONObject(i);
            if (payment.optBoolean("pending") && !LocalDate.parse(payment.getString("send_on_date")).isAfter(LocalDate.now())) {
                pay(call, payment);
            }
        }
        return billPay;
    }


    /** Takes a due payment from its account's balance and lists it among the account's transactions. */
    static void pay(BankServer.Call call, JSONObject payment) throws Exception {
        final JSONObject account = account(call, payment.getString("funding_account_id"));
        final BigDecimal amount = new BigDecimal(payment.getString("amount"));
        account.put("balance", new BigDecimal(account.getString("balance")).subtract(amount).toPlainString());
        account.put("available", new BigDecimal(account.getString("available")).subtract(amount).toPlainString());
        account.getJSONArray("transactions").put(new JSONObject()
                .put("id", "t" + payment.getString("id"))
                .put("date", payment.getString("send_on_date"))
                .put("description", "Bill payment: " + payment.getString("payee_name"))
                .put("amount", amount.negate().toPlainString()));
        payment.put("pending", false).put("status", "PAID").put("status_group", "COMPLETE");
        // A payment of a series schedules the next one, while payments or days are left.
        if (payment.optBoolean("recurring") && payment.optInt("remaining", 0) != 1) {
            final String next = next(LocalDate.parse(payment.getString("send_on_date")), payment.getString("frequency")).toString();
            if (payment.optString("end_date").isEmpty() || next.compareTo(payment.getString("end_date")) <= 0) {
                final JSONObject billPay = call.customer().getJSONObject("billpay");
                final JSONObject following = new JSONObject(payment.toString()).put("id", nextId(billPay, "bp"))
                        .put("send_on_date", next).put("deliver_by_date", next)
                        .put("pending", true).put("status", "SCHEDULED").put("status_group", "PENDING");
                following.put("confirmation_id", "C" + following.getString("id"));
                if (payment.has("remaining")) {
                    following.put("remaining", payment.getInt("remaining") - 1);
                }
                billPay.getJSONArray("payments").put(following);
            }
        }
        final JSONObject payee = payee(call, payment.getString("payee_id"));
        if (payee != null) {
            final JSONArray completed = new JSONArray().put(payment.getString("id"));
            for (int i = 0; i < payee.getJSONArray("completed_payment_ids").length(); i++) {
                completed.put(payee.getJSONArray("completed_payment_ids").get(i));
            }
            payee.put("completed_payment_ids", completed);
        }
    }


    /** @return the date a payment of the frequency follows the one on the date */
    static LocalDate next(LocalDate date, String frequency) {
        switch (frequency.toUpperCase()) {
            case "WEEKLY":
                return date.plusWeeks(1);
            case "BIWEEKLY":
            case "EVERY_OTHER_WEEK":
                return date.plusWeeks(2);
            case "QUARTERLY":
                return date.plusMonths(3);
            case "YEARLY":
            case "ANNUALLY":
                return date.plusYears(1);
            default:
                return date.plusMonths(1);
        }
    }


    /** The options, payees, payments and the accounts bills may be paid from. */
    static JSONObject info(BankServer.Call call) throws Exception {
        final JSONObject billPay = billPay(call);
        final JSONArray payees = new JSONArray();
        final JSONArray stored = billPay.getJSONArray("payees");
        for (int i = 0; i < stored.length(); i++) {
            final JSONObject payee = new JSONObject(stored.getJSONObject(i).toString());
            final JSONArray pending = new JSONArray();
            final JSONArray payments = billPay.getJSONArray("payments");
            for (int j = 0; j < payments.length(); j++) {
                if (payments.getJSONObject(j).optBoolean("pending")
                        && payments.getJSONObject(j).getString("payee_id").equals(payee.getString("id"))) {
                    pending.put(payments.getJSONObject(j).getString("id"));
                }
            }
            final String number = payee.getString("account_number");
            payees.put(payee.put("pending_payment_ids", pending).put("rules", new JSONArray())
                    .put("account_number_for_display", "*" + number.substring(Math.max(0, number.length() - 4))));
        }
        final JSONArray accounts = new JSONArray();
        final JSONArray eligible = billPay.getJSONArray("accounts");
        for (int i = 0; i < eligible.length(); i++) {
            final JSONObject account = account(call, eligible.getString(i));
            final String number = account.getString("number");
            accounts.put(new JSONObject()
                    .put("id", number)
                    .put("nickname", account.getString("name"))
                    .put("account_number", number)
                    .put("account_number_for_display", "*" + number.substring(Math.max(0, number.length() - 4)))
                    .put("balance", account.getString("balance")));
        }
        return BankServer.ok(new JSONObject()
                .put("options", new JSONObject().put("useDeliverByDateModel", billPay.optBoolean("useDeliverByDateModel")))
                .put("ruleOptions", new JSONArray())
                .put("deliveryMethodOptions", deliveryOptions())
                .put("frequencyOptions", new JSONArray()
                        .put(new JSONObject().put("name", "ONE_TIME").put("description", "One time"))
                        .put(new JSONObject().put("name", "MONTHLY").put("description", "Monthly")))
                .put("terminateConditionOptions", billPay.getJSONArray("terminateConditionOptions"))
                .put("payments", billPay.getJSONArray("payments"))
                .put("payees", payees)
                .put("accounts", accounts));
    }


    /** The payees, the payments and the accounts bills may be paid from (iPay). */
    static JSONObject lists(BankServer.Call call) throws Exception {
        final JSONObject billPay = billPay(call);
        final JSONArray accounts = new JSONArray();
        final JSONArray eligible = billPay.getJSONArray("accounts");
        for (int i = 0; i < eligible.length(); i++) {
            final JSONObject account = account(call, eligible.getString(i));
            accounts.put(new JSONObject()
                    .put("id", account.getString("number"))
                    .put("name", account.getString("name"))
                    .put("number", account.getString("number"))
                    .put("balance", account.getString("balance")));
        }
        return BankServer.ok(new JSONObject()
                .put("payees", billPay.getJSONArray("payees"))
                .put("payments", billPay.getJSONArray("payments"))
                .put("accounts", accounts));
    }


    /** A payee's details, as a message. */
    static JSONObject payeeDetails(BankServer.Call call) throws Exception {
        final JSONObject payee = payee(call, call.param("payeeid"));
        if (payee == null) {
            return BankServer.error("The payee was not found.");
        }
        return BankServer.ok(payee).put("message", payee.getString("name") + ", account " + payee.getString("account_number")
                + ", " + payee.optString("address") + " " + payee.optString("zip") + ", " + payee.optString("phone"));
    }


    /** The ways a payment is delivered. */
    static JSONArray deliveryOptions() throws Exception {
        return new JSONArray()
                .put(new JSONObject().put("id", "ELECTRONIC").put("name", "Electronic").put("description", "Electronic")
                        .put("detail", "arrives on the send date"));
    }


    /** The first date a payment to the payee may be sent on, and the dates it may be sent on. */
    static JSONObject calendar(BankServer.Call call) throws Exception {
        if (payee(call, call.param("payeeid")) == null) {
            return BankServer.error("The payee was not found.");
        }
        final JSONArray dates = new JSONArray();
        for (int day = 0; day < 60; day++) {
            dates.put(LocalDate.now().plusDays(day).toString());
        }
        return BankServer.ok()
                .put("defaultdate", LocalDate.now().toString())
                .put("calendar", dates.toString())
                .put("deliveryoptions", deliveryOptions().toString());
    }


    /** How a payment to the payee sent on the date is delivered. */
    static JSONObject delivery(BankServer.Call call) throws Exception {
        if (payee(call, call.param("payeeid")) == null) {
            return BankServer.error("The payee was not found.");
        }
        if (call.param("date") == null || LocalDate.parse(call.param("date")).isBefore(LocalDate.now())) {
            return BankServer.error("Choose a send date from today on.");
        }
        final JSONObject option = deliveryOptions().getJSONObject(0);
        return BankServer.ok()
                .put("deliveryoption", option.getString("id"))
                .put("label", option.getString("name"))
                .put("fee", "($0.00)")
                .put("deliverydate", call.param("date"));
    }


    /**
     * Schedules a payment, or changes a scheduled one; a payment sent today is paid at once. A
     * frequency other than one time makes it the first of a series, ended after a number of
     * payments or on an end date when one is sent.
     */
    static JSONObject submit(BankServer.Call call, JSONObject changed) throws Exception {
        final JSONObject billPay = billPay(call);
        if (call.param("paymentid") != null && (changed == null || !changed.optBoolean("pending"))) {
            return BankServer.error("This payment can no longer be changed.");
        }
        final String from = call.params.getOrDefault("fromaccount", call.param("accountid"));
        if (from == null || !contains(billPay.getJSONArray("accounts"), from)) {
            return BankServer.error("Bills cannot be paid from this account.");
        }
        final JSONObject payee = payee(call, call.params.getOrDefault("payeeid", call.param("payee")));
        if (payee == null) {
            return BankServer.error("The payee was not found.");
        }
        final BigDecimal amount = call.param("amount") == null ? BigDecimal.ZERO : new BigDecimal(call.param("amount"));
        if (amount.signum() <= 0) {
            return BankServer.error("Enter an amount greater than zero.");
        }
        if (call.param("date") == null || LocalDate.parse(call.param("date")).isBefore(LocalDate.now())) {
            return BankServer.error("Choose a send date from today on.");
        }
        if (amount.compareTo(new BigDecimal(account(call, from).getString("available"))) > 0) {
            return BankServer.error("The payment is more than the account's available balance.");
        }
        final JSONObject payment = changed != null ? changed : new JSONObject().put("id", nextId(billPay, "bp"));
        payment.put("payee_id", payee.getString("id"))
                .put("payee_name", payee.getString("name"))
                .put("payee_nickname", payee.optString("nickname"))
                .put("amount", amount.toPlainString())
                .put("funding_account_id", from)
                .put("send_on_date", call.param("date"))
                .put("deliver_by_date", call.param("date"))
                .put("delivery_method", call.params.getOrDefault("deliveryoption", "ELECTRONIC"))
                .put("memo", call.params.getOrDefault("memo", ""))
                .put("confirmation_id", "C" + payment.getString("id"))
                .put("status", "SCHEDULED")
                .put("status_group", "PENDING")
                .put("pending", true);
        final String frequency = call.params.getOrDefault("frequency", call.params.getOrDefault("frequencyid", call.param("recurrence")));
        if (frequency != null && !frequency.equalsIgnoreCase("ONE_TIME") && !frequency.equalsIgnoreCase("Once")) {
            payment.put("recurring", true).put("frequency", frequency)
                    .put("series_id", payment.optString("series_id", "s" + payment.getString("id")));
            if (call.param("numberofpayments") != null) {
                payment.put("remaining", new BigDecimal(call.param("numberofpayments")).intValue());
            }
            if (call.param("enddate") != null) {
                payment.put("end_date", call.param("enddate"));
            }
        }
        if (changed == null) {
            billPay.getJSONArray("payments").put(payment);
        }
        billPay(call);
        return BankServer.ok().put("message", (payment.getBoolean("pending") ? "Payment scheduled for " + call.param("date")
                : "Payment sent") + ". Confirmation " + payment.getString("confirmation_id") + ".");
    }


    /**
     * Changes a scheduled payment: the one with the id sent, or else (allied bill pay sends none)
     * the next scheduled payment to the payee.
     */
    static JSONObject update(BankServer.Call call) throws Exception {
        final JSONObject changed = call.param("paymentid") != null ? payment(call, call.param("paymentid"))
                : scheduled(call, call.param("payee"));
        if (changed == null || !changed.optBoolean("pending")) {
            return BankServer.error("This payment can no longer be changed.");
        }
        return submit(call, changed);
    }


    /** Changes the account, the amount and the memo of every scheduled payment to the payee; their dates stay. */
    static JSONObject updateSeries(BankServer.Call call) throws Exception {
        final JSONObject billPay = billPay(call);
        final JSONObject first = scheduled(call, call.param("payee"));
        if (first == null) {
            return BankServer.error("This series can no longer be changed.");
        }
        if (!contains(billPay.getJSONArray("accounts"), String.valueOf(call.param("fromaccount")))) {
            return BankServer.error("Bills cannot be paid from this account.");
        }
        final BigDecimal amount = call.param("amount") == null ? BigDecimal.ZERO : new BigDecimal(call.param("amount"));
        if (amount.signum() <= 0) {
            return BankServer.error("Enter an amount greater than zero.");
        }
        final JSONArray payments = billPay.getJSONArray("payments");
        for (int i = 0; i < payments.length(); i++) {
            final JSONObject payment = payments.getJSONObject(i);
            if (payment.optBoolean("pending") && payment.getString("payee_id").equals(first.getString("payee_id"))) {
                payment.put("amount", amount.toPlainString()).put("funding_account_id", call.param("fromaccount"))
                        .put("memo", call.params.getOrDefault("memo", ""));
            }
        }
        return BankServer.ok().put("message", "The scheduled payments to " + first.getString("payee_name") + " were changed.");
    }


    /** @return the customer's next scheduled payment to the payee, or null */
    static JSONObject scheduled(BankServer.Call call, String payeeId) throws Exception {
        final JSONArray payments = billPay(call).getJSONArray("payments");
        JSONObject next = null;
        for (int i = 0; i < payments.length(); i++) {
            final JSONObject payment = payments.getJSONObject(i);
            if (payment.optBoolean("pending") && payment.getString("payee_id").equals(payeeId)
                    && (next == null || payment.getString("send_on_date").compareTo(next.getString("send_on_date")) < 0)) {
                next = payment;
            }
        }
        return next;
    }


    /**
     * Sets a payee's rule: a reminder ("Manual") is kept with the payee; a recurring payment
     * ("Recurring") is kept and its first payment scheduled, the next ones following as each is paid.
     */
    static JSONObject rule(BankServer.Call call) throws Exception {
        final JSONObject payee = payee(call, call.param("payeeid"));
        if (payee == null) {
            return BankServer.error("The payee was not found.");
        }
        final boolean recurring = "Recurring".equals(call.param("ruletype"));
        final JSONObject answer = recurring ? submit(call, null) : BankServer.ok()
                .put("message", "You will be reminded to pay " + payee.getString("name") + ".");
        if ("200".equals(answer.getString("code"))) {
            payee.put("rule", new JSONObject()
                    .put("type", recurring ? "recurrence" : "reminder")
                    .put("frequency", call.params.getOrDefault("recurrence", ""))
                    .put("date", call.params.getOrDefault("date", ""))
                    .put("amount", call.params.getOrDefault("amount", "")));
        }
        return answer;
    }


    /** Cancels a scheduled payment. */
    static JSONObject deletePayment(BankServer.Call call) throws Exception {
        final JSONObject payment = payment(call, call.param("paymentid"));
        if (payment == null || !payment.optBoolean("pending")) {
            return BankServer.error("This payment can no longer be cancelled.");
        }
        if ("true".equals(call.param("series")) && payment.has("series_id")) {
            return cancelSeries(call, payment.getString("series_id"));
        }
        payment.put("pending", false).put("status", "CANCELED").put("status_group", "FAILED");
        return BankServer.ok().put("message", "The payment to " + payment.getString("payee_name") + " was cancelled.");
    }


    /** Cancels the scheduled payments of a recurring series. */
    static JSONObject cancelSeries(BankServer.Call call, String seriesId) throws Exception {
        final JSONArray payments = billPay(call).getJSONArray("payments");
        int cancelled = 0;
        for (int i = 0; i < payments.length(); i++) {
            final JSONObject payment = payments.getJSONObject(i);
            if (payment.optBoolean("pending") && payment.optString("series_id").equals(seriesId)) {
                payment.put("pending", false).put("status", "CANCELED").put("status_group", "FAILED");
                cancelled++;
            }
        }
        return cancelled == 0 ? BankServer.error("This series can no longer be cancelled.")
                : BankServer.ok().put("message", "The series of payments was cancelled.");
    }


    /**
     * The page where payees are managed, on the bank's web site, with a ticket that names the
     * customer (kept under the bank's "ssoTickets", as the other signed-on pages' tickets).
     */
    static JSONObject externalUrl(BankServer.Call call) throws Exception {
        final String ticket = UUID.randomUUID().toString();
        if (!call.server.bank.has("ssoTickets")) {
            call.server.bank.put("ssoTickets", new JSONObject());
        }
        call.server.bank.getJSONObject("ssoTickets").put(ticket, call.customer().getString("username"));
        return BankServer.ok(new JSONObject()
                .put("url", call.server.url() + "web/" + String.valueOf(call.param("type")).toLowerCase() + "/payees?ticket=" + ticket)
                .put("method", "GET"));
    }


    /**
     * The bank's payee page (web/billpay/payees?ticket=...): the customer's payees and a form that
     * adds one; the form posted adds the payee to the customer of the ticket, as billpay_addpayee does.
     */
    static void payeePage(BankServer server, HttpExchange exchange) throws IOException {
        final String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        final Map<String, String> fields = BankServer.pageFields(exchange.getRequestURI().getRawQuery(), form);
        final StringBuilder html = new StringBuilder("<html><body><h1>Payees</h1>");
        try {
            synchronized (server) {
                final JSONObject tickets = server.bank.optJSONObject("ssoTickets");
                final JSONObject customer = tickets == null ? null : server.customer(tickets.optString(String.valueOf(fields.get("ticket")), null));
                if (customer == null) {
                    html.append("<p>This page has expired. Open it again from the app.</p>");
                } else {
                    final BankServer.Call call = new BankServer.Call("web/billpay/payees", fields, null, form, server, new BankServer.Session(customer));
                    if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                        fields.remove("payeeid");
                        final JSONObject answer = savePayee(call, null);
                        if ("200".equals(answer.getString("code"))) {
                            // As a web site does after a form: to the page again, which a reload does not send twice.
                            exchange.getResponseHeaders().set("Location", "payees?ticket=" + fields.get("ticket")
                                    + "&added=" + answer.getJSONObject("body").getJSONObject("payee").getString("id"));
                            exchange.sendResponseHeaders(303, -1);
                            exchange.close();
                            return;
                        }
                        html.append("<p>").append(BankServer.escape(answer.getString("message"))).append("</p>");
                    }
                    final JSONObject added = payee(call, fields.get("added"));
                    if (added != null) {
                        html.append("<p>").append(BankServer.escape(added.getString("name"))).append(" was added to your payees.</p>");
                    }
                    final JSONArray payees = billPay(call).getJSONArray("payees");
                    html.append("<ul>");
                    for (int i = 0; i < payees.length(); i++) {
                        html.append("<li>").append(BankServer.escape(payees.getJSONObject(i).getString("name"))).append("</li>");
                    }
                    html.append("</ul><form method=\"post\"><input type=\"hidden\" name=\"ticket\" value=\"")
                            .append(BankServer.escape(fields.get("ticket"))).append("\">");
                    for (String name : new String[] {"name", "nickname", "accountnumber", "address", "zip", "phone"}) {
                        html.append("<label>").append(name).append(" <input type=\"text\" name=\"").append(name).append("\" value=\"\"></label>");
                    }
                    html.append("<button type=\"submit\">Add payee</button></form>");
                }
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        BankServer.sendPage(exchange, 200, html.append("</body></html>").toString());
    }


    /**
     * The bank's positive pay page for the session, with the headers it is opened with; the ticket
     * among them (kept under the bank's "ssoTickets") names the customer to the page.
     */
    static JSONObject positivePay(BankServer.Call call) throws Exception {
        final String ticket = UUID.randomUUID().toString();
        if (!call.server.bank.has("ssoTickets")) {
            call.server.bank.put("ssoTickets", new JSONObject());
        }
        call.server.bank.getJSONObject("ssoTickets").put(ticket, call.customer().getString("username"));
        return BankServer.ok(new JSONObject()
                .put("url", call.server.url() + "web/positivepay")
                .put("headers", new JSONObject()
                        .put("X-Session", call.param("session"))
                        .put("X-Customer", call.customer().getString("username"))
                        .put("X-Ticket", ticket)));
    }


    /** The positive pay page: the accounts of the customer that the X-Ticket header names, else a word that it names none. */
    static void positivePayPage(BankServer server, HttpExchange exchange) throws IOException {
        final StringBuilder html = new StringBuilder("<html><body><h1>Positive pay</h1>");
        try {
            synchronized (server) {
                final JSONObject tickets = server.bank.optJSONObject("ssoTickets");
                final String ticket = exchange.getRequestHeaders().getFirst("X-Ticket");
                final JSONObject customer = tickets == null || ticket == null ? null : server.customer(tickets.optString(ticket, null));
                if (customer == null) {
                    html.append("<p>Open positive pay from the app: this page is shown with the app's headers only.</p>");
                } else {
                    html.append("<p>").append(BankServer.escape(customer.getString("name"))).append(": no exceptions to decide</p><ul>");
                    final JSONArray accounts = customer.getJSONArray("accounts");
                    for (int i = 0; i < accounts.length(); i++) {
                        html.append("<li>").append(BankServer.escape(accounts.getJSONObject(i).getString("name"))).append(" *")
                                .append(BankServer.escape(accounts.getJSONObject(i).getString("number").replaceFirst(".*(.{4})$", "$1"))).append("</li>");
                    }
                    html.append("</ul>");
                }
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        BankServer.sendPage(exchange, 200, html.append("</body></html>").toString());
    }


    /**
     * Adds a payee in steps: with no name yet, the merchant is asked for from a list; then the
     * account number is to be confirmed; sent again unchanged, the payee is added.
     */
    static JSONObject createPayee(BankServer.Call call) throws Exception {
        if (call.param("name") == null || call.param("name").isBlank()) {
            final JSONArray choices = new JSONArray();
            final JSONArray merchants = call.server.bank.optJSONArray("merchants");
            for (int i = 0; merchants != null && i < merchants.length(); i++) {
                choices.put(new JSONObject().put("name", merchants.getString(i)).put("hasFee", false));
            }
            return BankServer.ok(new JSONObject().put("steps", new JSONArray()
                    .put(new JSONObject().put("type", "MERCHANT").put("choices", choices))));
        }
        final JSONObject billPay = billPay(call);
        final String entered = call.param("name") + "\n" + call.param("accountnumber");
        if (call.param("accountnumber") != null && !entered.equals(billPay.optString("confirming"))) {
            billPay.put("confirming", entered);
            return BankServer.ok(new JSONObject().put("steps", new JSONArray()
                    .put(new JSONObject().put("type", "MERCHANT"))
                    .put(new JSONObject().put("type", "ACCOUNT_NUMBER"))));
        }
        billPay.remove("confirming");
        return savePayee(call, null);
    }


    /** Adds a payee, or changes one. */
    static JSONObject savePayee(BankServer.Call call, JSONObject changed) throws Exception {
        final JSONObject billPay = billPay(call);
        if (call.param("payeeid") != null && changed == null) {
            return BankServer.error("The payee was not found.");
        }
        final String name = call.param("name");
        final String number = call.param("accountnumber");
        if (changed == null && name == null && number == null) {
            return BankServer.ok().put("message", "Payees are added on the bank's web site: " + call.server.url() + "web/billpay/payees");
        }
        if (name == null || name.isBlank() || number == null || number.isBlank()) {
            return BankServer.error("Enter the payee's name and account number.");
        }
        final JSONObject payee = changed != null ? changed : new JSONObject().put("id", nextId(billPay, "p"))
                .put("completed_payment_ids", new JSONArray());
        // A detail not sent stays as it was.
        payee.put("name", name)
                .put("nickname", call.params.getOrDefault("nickname", payee.optString("nickname")))
                .put("account_number", number)
                .put("address", call.params.getOrDefault("address", payee.optString("address")))
                .put("zip", call.params.getOrDefault("zip", payee.optString("zip")))
                .put("phone", call.params.getOrDefault("phone", payee.optString("phone")))
                .put("pay_from_id", call.params.getOrDefault("payfromid", payee.optString("pay_from_id")))
                .put("payee_type", "BUSINESS");
        if (changed == null) {
            billPay.getJSONArray("payees").put(payee);
        }
        final String message = changed == null ? name + " was added to your payees." : name + " was updated.";
        return BankServer.ok(new JSONObject().put("payee", payee).put("steps", new JSONArray()
                        .put(new JSONObject().put("type", "DONE").put("message", message))))
                .put("message", message);
    }


    /** Removes a payee and cancels its scheduled payments. */
    static JSONObject deletePayee(BankServer.Call call) throws Exception {
        final JSONArray payees = billPay(call).getJSONArray("payees");
        for (int i = 0; i < payees.length(); i++) {
            final JSONObject payee = payees.getJSONObject(i);
            if (payee.getString("id").equals(call.param("payeeid"))) {
                payees.remove(i);
                final JSONArray payments = billPay(call).getJSONArray("payments");
                for (int j = 0; j < payments.length(); j++) {
                    if (payments.getJSONObject(j).optBoolean("pending") && payments.getJSONObject(j).getString("payee_id").equals(payee.getString("id"))) {
                        payments.getJSONObject(j).put("pending", false).put("status", "CANCELED").put("status_group", "FAILED");
                    }
                }
                return BankServer.ok().put("message", payee.getString("name") + " was removed from your payees.");
            }
        }
        return BankServer.error("The payee was not found.");
    }


    /** @return the customer's payee with the id, or null */
    static JSONObject payee(BankServer.Call call, String id) throws Exception {
        return find(call.customer().getJSONObject("billpay").getJSONArray("payees"), "id", id);
    }


    /** @return the customer's payment with the id, or null */
    static JSONObject payment(BankServer.Call call, String id) throws Exception {
        return find(billPay(call).getJSONArray("payments"), "id", id);
    }


    /** @return the customer's account with the number, or null */
    static JSONObject account(BankServer.Call call, String number) throws Exception {
        return find(call.customer().getJSONArray("accounts"), "number", number);
    }


    private static JSONObject find(JSONArray items, String field, String value) throws Exception {
        for (int i = 0; value != null && i < items.length(); i++) {
            if (value.equals(items.getJSONObject(i).optString(field))) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }


    private static boolean contains(JSONArray items, String value) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (items.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }


    /** @return a new id with the prefix */
    static String nextId(JSONObject billPay, String prefix) throws Exception {
        final int next = billPay.optInt("nextId", 100);
        billPay.put("nextId", next + 1);
        return prefix + next;
    }
}
