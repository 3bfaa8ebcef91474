/*
 * Part of the bank server's replacement (see BankServer): person-to-person payments. The
 * customer-to-customer payees and payments are kept under the customer's field "c2c" of the bank
 * (stubs/bank/bank.json).
 */
package bank;

import java.math.BigDecimal;
import java.time.LocalDate;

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
        return BankServer.ok().put("message", "Your payment to " + name + " was sent.");
    }


    /** @return the customer's customer-to-customer payees and payments */
    static JSONObject c2c(BankServer.Call call) throws Exception {
        return call.customer().getJSONObject("c2c");
    }
}
