/*
 * Part of the bank server's replacement (see BankServer): person-to-person payments. The
 * customer-to-customer payees and payments are kept under the customer's field "c2c" of the bank
 * (stubs/bank/bank.json), the internal and standard person-to-person ones (p2p_*) under "p2p", the
 * full person-to-person ones (fullp2p_*: money sent to an e-mail address or phone number) under
 * "fullp2p". The standard person-to-person payee page (content/p2p/createpayee) is a web page.
 */
package bank;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Customer to customer: the payees and the payment history, adding and removing a payee, and a
 * payment, which leaves the paying account's balance and shows among its transactions.
 */
final class P2pEndpoints {

    private P2pEndpoints() {
    }


    static void register(BankServer server) {
        server.add("c2c", call -> BankServer.ok(new JSONObject()
                .put("payees", c2c(call).getJSONArray("payees"))
                .put("payments", c2c(call).getJSONArray("payments"))));
        server.add("c2c_payees", call -> BankServer.ok(new JSONObject().put("payees", c2c(call).getJSONArray("payees"))));
        server.add("c2c_history", call -> BankServer.ok(new JSONObject().put("payments", c2c(call).getJSONArray("payments"))));
        server.add("c2c_payment", P2pEndpoints::c2cPayment);
        server.add("c2c_addpayee", P2pEndpoints::c2cAddPayee);
        server.add("c2c_deletepayee", P2pEndpoints::c2cDeletePayee);
        server.add("p2p", call -> BankServer.ok(new JSONObject()
                .put("type", p2p(call).getString("type"))
                .put("payees", p2p(call).getJSONArray("payees"))
                .put("payments", p2p(call).getJSONArray("payments"))));
        server.add("p2p_payees", call -> BankServer.ok(new JSONObject().put("payees", p2p(call).getJSONArray("payees"))));
        server.add("p2p_history", call -> BankServer.ok(new JSONObject().put("payments", p2p(call).getJSONArray("payments"))));
        server.add("p2p_addpayee", call -> p2pSavePayee(call, null));
        server.add("p2p_updatepayee", call -> p2pSavePayee(call, find(p2p(call).getJSONArray("payees"), "id", call.param("payeeid"))));
        server.add("p2p_deletepayee", P2pEndpoints::p2pDeletePayee);
        server.add("p2p_fee", P2pEndpoints::p2pFee);
        server.addContext("/content/p2p/createpayee", exchange -> createPayeePage(server, exchange));
        server.add("p2p_submitpayment", call -> p2pSubmit(call, null));
        server.add("p2p_updatepayment", call -> p2pSubmit(call, find(p2p(call).getJSONArray("payments"), "referencenumber", call.param("referencenumber"))));
        server.add("p2p_cancelpayment", P2pEndpoints::p2pCancel);
        server.add("fullp2p", call -> BankServer.ok(new JSONObject()
                .put("payees", fullP2p(call).getJSONArray("payees"))
                .put("payments", fullP2p(call).getJSONArray("payments"))));
        server.add("fullp2p_payment", call -> {
            final JSONObject payment = find(fullP2p(call).getJSONArray("payments"), "id", call.param("paymentid"));
            return payment == null ? BankServer.error("There is no such payment.") : BankServer.ok(payment);
        });
        server.add("fullp2p_submitpayment", P2pEndpoints::fullP2pSubmit);
        server.add("fullp2p_cancelpayment", P2pEndpoints::fullP2pCancel);
        server.add("fullp2p_deletepayee", call -> {
            final JSONArray payees = fullP2p(call).getJSONArray("payees");
            for (int i = 0; i < payees.length(); i++) {
                if (payees.getJSONObject(i).getString("id").equals(call.param("payeeid"))) {
                    return BankServer.ok().put("message", ((JSONObject) payees.remove(i)).getString("name") + " was removed from your payees.");
                }
            }
            return BankServer.error("There is no such payee.");
        });
    }


    /** @return the customer's full person-to-person payees and payments */
    static JSONObject fullP2p(BankServer.Call call) throws Exception {
        return call.customer().getJSONObject("fullp2p");
    }


    /**
     * Sends money to an e-mail address or phone number (it leaves the account at once and waits
     * there until the payee claims it), or requests money from one. A new payee is saved.
     */
    static JSONObject fullP2pSubmit(BankServer.Call call) throws Exception {
        final JSONObject fullP2p = fullP2p(call);
        final String name = call.param("payee");
        final String identifier = call.param("identifier");
        if (empty(name) || empty(identifier) || empty(call.param("method"))) {
            return BankServer.error("Enter the payee's name and where the money goes.");
        }
        final JSONObject account = AccountEndpoints.account(call, call.param("account"));
        if (account == null) {
            return BankServer.error("Choose the account.");
        }
        final BigDecimal amount = new BigDecimal(empty(call.param("amount")) ? "0" : call.param("amount"));
        final boolean send = !"RECEIVE".equals(call.param("direction"));
        if (amount.signum() <= 0 || (send && amount.compareTo(new BigDecimal(account.getString("available"))) > 0)) {
            return BankServer.error("The amount must be above zero and within the account's available balance.");
        }
        JSONObject payee = find(fullP2p.getJSONArray("payees"), "identifier", identifier);
        if (payee == null) {
            payee = new JSONObject().put("id", "fp2p-" + System.nanoTime()).put("name", name).put("identifier", identifier)
                    .put("method", call.param("method"));
            fullP2p.getJSONArray("payees").put(payee);
        }
        final String id = "F" + (200001 + fullP2p.getJSONArray("payments").length());
        final LocalDate date = LocalDate.now();
        if (send) {
            TransferEndpoints.move(account, amount.negate(), "t" + id, date, "Payment to " + name);
        }
        fullP2p.getJSONArray("payments").put(new JSONObject()
                .put("id", id)
                .put("direction", send ? "SEND" : "RECEIVE")
                .put("payeeid", payee.getString("id"))
                .put("payee", name)
                .put("identifier", identifier)
                .put("method", call.param("method"))
                .put("account", account.getString("number"))
                .put("amount", amount.setScale(2).toPlainString())
                .put("date", date.toString())
                .put("memo", call.param("memo") == null ? "" : call.param("memo"))
                .put("fee", "0.00")
                .put("note", send ? "Waiting for " + name + " to claim the money." : "Waiting for " + name + " to pay.")
                .put("status", "Pending"));
        return BankServer.ok().put("message", send ? "Your payment to " + name + " was sent." : "Your request to " + name + " was sent.");
    }


    /** Cancels a payment not yet claimed (its money goes back to the account), or a request. */
    static JSONObject fullP2pCancel(BankServer.Call call) throws Exception {
        final JSONObject payment = find(fullP2p(call).getJSONArray("payments"), "id", call.param("paymentid"));
        if (payment == null || !payment.getString("status").equals("Pending")) {
            return BankServer.error("This payment can no longer be cancelled.");
        }
        if (payment.getString("direction").equals("SEND")) {
            TransferEndpoints.move(AccountEndpoints.account(call, payment.getString("account")), new BigDecimal(payment.getString("amount")),
                    "tc" + payment.getString("id"), LocalDate.now(), "Cancelled payment to " + payment.getString("payee"));
        }
        payment.put("status", "Cancelled").put("note", "Cancelled.");
        return BankServer.ok().put("message", "Your payment to " + payment.getString("payee") + " was cancelled.");
    }


    /** @return the customer's person-to-person payees and payments, after paying the payments that are due */
    static JSONObject p2p(BankServer.Call call) throws Exception {
        final JSONObject p2p = call.customer().getJSONObject("p2p");
        final JSONArray payments = p2p.getJSONArray("payments");
        for (int i = 0; i < payments.length(); i++) {
            final JSONObject payment = payments.getJSONObject(i);
            if (payment.getString("status").equals("Scheduled") && !LocalDate.parse(payment.getString("date")).isAfter(LocalDate.now())) {
                final JSONObject account = AccountEndpoints.account(call, payment.getString("fromaccount"));
                TransferEndpoints.move(account, new BigDecimal(payment.getString("amount")).negate(), "t" + payment.getString("referencenumber"),
                        LocalDate.parse(payment.getString("date")), "Payment to " + payment.getString("payeename"));
                if (new BigDecimal(payment.optString("fee", "0")).signum() > 0) {
                    TransferEndpoints.move(account, new BigDecimal(payment.getString("fee")).negate(), "f" + payment.getString("referencenumber"),
                            LocalDate.parse(payment.getString("date")), "Person to person fee");
                }
                payment.put("status", "Processed");
            }
        }
        return p2p;
    }


    /** Saves a new payee, or the changes to one. */
    static JSONObject p2pSavePayee(BankServer.Call call, JSONObject changed) throws Exception {
        if (changed == null && call.endpoint.equals("p2p_updatepayee")) {
            return BankServer.error("There is no such payee.");
        }
        if (empty(call.param("firstname")) || empty(call.param("lastname")) || empty(call.param("accountnumber"))) {
            return BankServer.error("Enter the payee's name and account number.");
        }
        final JSONObject payee = changed != null ? changed : new JSONObject().put("id", "p2p-" + System.nanoTime());
        payee.put("firstname", call.param("firstname"))
                .put("lastname", call.param("lastname"))
                .put("nickname", call.param("nickname") == null ? "" : call.param("nickname"))
                .put("accountnumber", call.param("accountnumber"))
                .put("accounttype", call.param("accounttype") == null ? "" : call.param("accounttype"));
        if (changed == null) {
            p2p(call).getJSONArray("payees").put(payee);
        }
        final String name = call.param("firstname") + " " + call.param("lastname");
        return BankServer.ok().put("message", name + (changed == null ? " was added to your payees." : " was saved."));
    }


    /**
     * The standard person-to-person payee page that PersonToPersonCreatePayee loads (with no
     * session): the customer signs in on its form and adds the payee (as p2p_addpayee does); then
     * the browser is sent to the CustomEvent address the app watches, with the new payee.
     */
    static void createPayeePage(BankServer server, HttpExchange exchange) throws IOException {
        final Map<String, String> fields = BankServer.pageFields(exchange);
        String message = "";
        try {
            if (exchange.getRequestMethod().equals("POST")) {
                synchronized (server) {
                    final JSONObject customer = server.customer(fields.get("username"));
                    if (customer == null || !customer.getString("password").equals(fields.get("password"))) {
                        message = "The user name or password is not right.";
                    } else {
                        final BankServer.Session session = server.openSession(customer);
                        session.signedIn = true;
                        fields.put("session", session.token);
                        final JSONObject answer = server.answer("p2p_addpayee", fields, null);
                        server.closeSession(session);
                        message = answer.optString("message");
                        if (answer.getString("code").equals("200")) {
                            final JSONArray payees = customer.getJSONObject("p2p").getJSONArray("payees");
                            final JSONObject payee = payees.getJSONObject(payees.length() - 1);
                            exchange.getResponseHeaders().set("Location", "http://CustomEvent/?payeeId=" + URLEncoder.encode(payee.getString("id"),
                                    StandardCharsets.UTF_8) + "&payeeName=" + URLEncoder.encode(payee.getString("firstname") + " "
                                    + payee.getString("lastname"), StandardCharsets.UTF_8));
                            exchange.sendResponseHeaders(302, -1);
                            exchange.close();
                            return;
                        }
                    }
                }
            }
        } catch (org.json.JSONException e) {
            message = "The payee could not be added: " + e.getMessage();
        }
        BankServer.sendPage(exchange, 200, "<html><body><h1>Add a payee</h1><p>" + message + "</p><form method=\"post\">"
                + "User name <input name=\"username\" value=\"\"> Password <input type=\"password\" name=\"password\" value=\"\">"
                + " First name <input name=\"firstname\" value=\"\"> Last name <input name=\"lastname\" value=\"\"> Nickname <input name=\"nickname\" value=\"\">"
                + " Account number <input name=\"accountnumber\" value=\"\"> Account type <input name=\"accounttype\" value=\"Checking\">"
                + " <input type=\"submit\" name=\"add\" value=\"Add payee\"></form></body></html>");
    }


    /** Removes a payee. */
    static JSONObject p2pDeletePayee(BankServer.Call call) throws Exception {
        final JSONArray payees = p2p(call).getJSONArray("payees");
        for (int i = 0; i < payees.length(); i++) {
            if (payees.getJSONObject(i).getString("id").equals(call.param("payeeid"))) {
                final JSONObject payee = payees.getJSONObject(i);
                payees.remove(i);
                return BankServer.ok().put("message", payee.getString("firstname") + " " + payee.getString("lastname") + " was removed from your payees.");
            }
        }
        return BankServer.error("There is no such payee.");
    }


    /** The fee of a payment to the payee: none to a payee at this bank, the customer's p2p fee to others. */
    static JSONObject p2pFee(BankServer.Call call) throws Exception {
        final JSONObject payee = find(p2p(call).getJSONArray("payees"), "id", call.param("payeeid"));
        if (payee == null) {
            return BankServer.error("There is no such payee.");
        }
        return BankServer.ok().put("fee", payee.optBoolean("external") ? p2p(call).getString("fee") : "0.00");
    }


    /**
     * Sends a payment to a saved payee, or changes a scheduled one. A payment dated today is paid
     * at once; a later one is scheduled and paid on its date.
     */
    static JSONObject p2pSubmit(BankServer.Call call, JSONObject changed) throws Exception {
        if (call.endpoint.equals("p2p_updatepayment") && (changed == null || !changed.getString("status").equals("Scheduled"))) {
            return BankServer.error("This payment can no longer be changed.");
        }
        final JSONObject p2p = p2p(call);
        JSONObject payee = find(p2p.getJSONArray("payees"), "id", call.param("payeeid"));
        // Member to member: a payee typed in by another member's account number and last name.
        final JSONObject member = payee != null ? null : member(call);
        if (member != null) {
            payee = new JSONObject().put("id", call.param("payeeid")).put("firstname", member.getString("name").replaceFirst(" \\S+$", ""))
                    .put("lastname", call.param("payee"));
        }
        if (payee == null) {
            return BankServer.error(call.param("payee") != null && call.param("payeeid") != null
                    ? "No member has this account number and last name." : "Choose the payee.");
        }
        final JSONObject account = AccountEndpoints.account(call, call.param("fromaccount"));
        if (account == null) {
            return BankServer.error("Choose the account to pay from.");
        }
        final BigDecimal amount = new BigDecimal(empty(call.param("amount")) ? "0" : call.param("amount"));
        // The fee p2p_fee names: the customer's p2p fee to a payee at another bank.
        final BigDecimal fee = new BigDecimal(payee.optBoolean("external") ? p2p.getString("fee") : "0.00");
        if (amount.signum() <= 0 || amount.add(fee).compareTo(new BigDecimal(account.getString("available"))) > 0) {
            return BankServer.error("The amount must be above zero and within the account's available balance.");
        }
        final LocalDate date = empty(call.param("date")) ? LocalDate.now() : LocalDate.parse(call.param("date"));
        if (date.isBefore(LocalDate.now())) {
            return BankServer.error("Choose a date from today on.");
        }
        final String name = payee.getString("firstname") + " " + payee.getString("lastname");
        final JSONObject payment = changed != null ? changed
                : new JSONObject().put("referencenumber", "P2P" + (100001 + p2p.getJSONArray("payments").length()));
        payment.put("payeeid", payee.getString("id"))
                .put("payeename", name)
                .put("fromaccount", account.getString("number"))
                .put("amount", amount.setScale(2).toPlainString())
                .put("date", date.toString())
                .put("memo", call.param("memo") == null ? "" : call.param("memo"))
                .put("fee", fee.toPlainString())
                .put("status", "Scheduled");
        if (changed == null) {
            p2p.getJSONArray("payments").put(payment);
        }
        p2p(call);
        if (member != null) {
            TransferEndpoints.move(TransferEndpoints.account(member, call.param("payeeid")), amount, "t" + payment.getString("referencenumber"),
                    date, "Payment from " + call.customer().getString("name"));
        }
        return BankServer.ok().put("message", "Your payment to " + name + (payment.getString("status").equals("Processed")
                ? " was sent." : " is scheduled for " + date + "."));
    }


    /** Cancels a scheduled payment. */
    static JSONObject p2pCancel(BankServer.Call call) throws Exception {
        final JSONObject payment = find(p2p(call).getJSONArray("payments"), "referencenumber", call.param("referencenumber"));
        if (payment == null || !payment.getString("status").equals("Scheduled")) {
            return BankServer.error("This payment can no longer be cancelled.");
        }
        payment.put("status", "Cancelled");
        return BankServer.ok().put("message", "Your payment to " + payment.getString("payeename") + " was cancelled.");
    }


    /** @return the other customer whose account has the number sent as payeeid and whose last name is the payee sent, or null */
    static JSONObject member(BankServer.Call call) throws Exception {
        final JSONArray customers = call.server.bank.getJSONArray("customers");
        for (int i = 0; i < customers.length(); i++) {
            final JSONObject customer = customers.getJSONObject(i);
            if (customer != call.customer() && TransferEndpoints.account(customer, call.param("payeeid")) != null
                    && customer.getString("name").toLowerCase().endsWith(" " + String.valueOf(call.param("payee")).trim().toLowerCase())) {
                return customer;
            }
        }
        return null;
    }


    /** @return the item whose field has the value, or null */
    static JSONObject find(JSONArray items, String field, String value) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).optString(field).equals(value)) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }


    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }


    /** Removes a payee. */
    static JSONObject c2cDeletePayee(BankServer.Call call) throws Exception {
        final JSONArray payees = c2c(call).getJSONArray("payees");
        for (int i = 0; i < payees.length(); i++) {
            if (payees.getJSONObject(i).getString("id").equals(call.param("payeeid"))) {
                final String name = payees.getJSONObject(i).getString("name");
                payees.remove(i);
                return BankServer.ok().put("message", name + " was removed from your payees.");
            }
        }
        return BankServer.error("There is no such payee.");
    }


    /** Saves a payee; the answer carries the payees with the new one. */
    static JSONObject c2cAddPayee(BankServer.Call call) throws Exception {
        final JSONArray payees = c2c(call).getJSONArray("payees");
        final String name = call.param("payeename");
        payees.put(new JSONObject()
                .put("id", "c2c-" + System.nanoTime())
                .put("name", name)
                .put("nickname", "")
                .put("accountnumber", call.param("accountnumber"))
                .put("accounttype", call.param("accounttype") == null ? "" : call.param("accounttype")));
        return BankServer.ok(new JSONObject().put("payees", payees)).put("message", name + " was added to your payees.");
    }


    /** Pays a payee (a saved one by its id, or one typed in) from one of the customer's accounts. */
    static JSONObject c2cPayment(BankServer.Call call) throws Exception {
        final JSONObject account = AccountEndpoints.account(call, call.param("fromaccount"));
        if (account == null) {
            return BankServer.error("Choose the account to pay from.");
        }
        final BigDecimal amount = new BigDecimal(call.param("amount"));
        if (amount.signum() <= 0 || amount.compareTo(new BigDecimal(account.getString("available"))) > 0) {
            return BankServer.error("The amount must be above zero and within the account's available balance.");
        }
        final JSONArray payments = c2c(call).getJSONArray("payments");
        final String id = "c2cp-" + (payments.length() + 1);
        final String name = call.param("payeename");
        account.put("balance", new BigDecimal(account.getString("balance")).subtract(amount).toPlainString());
        account.put("available", new BigDecimal(account.getString("available")).subtract(amount).toPlainString());
        account.getJSONArray("transactions").put(new JSONObject()
                .put("id", "t" + id)
                .put("date", LocalDate.now().toString())
                .put("description", "Payment to " + name)
                .put("amount", amount.negate().toPlainString()));
        payments.put(new JSONObject()
                .put("id", id)
                .put("payeeid", call.param("payeeid"))
                .put("payeename", name)
                .put("accountnumber", call.param("accountnumber"))
                .put("fromaccount", account.getString("number"))
                .put("amount", amount.toPlainString())
                .put("memo", call.param("memo"))
                .put("date", LocalDate.now().toString()));
        return BankServer.ok(new JSONObject().put("payments", payments)).put("message", "Your payment to " + name + " was sent.");
    }


    /** @return the customer's customer-to-customer payees and payments */
    static JSONObject c2c(BankServer.Call call) throws Exception {
        return call.customer().getJSONObject("c2c");
    }
}
