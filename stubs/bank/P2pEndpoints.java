/*
 * Part of the bank server's replacement (see BankServer): person-to-person payments. The
 * customer-to-customer payees and payments are kept under the customer's field "c2c" of the bank
 * (stubs/bank/bank.json).
 */
package bank;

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
    }


    /** @return the customer's customer-to-customer payees and payments */
    static JSONObject c2c(BankServer.Call call) throws Exception {
        return call.customer().getJSONObject("c2c");
    }
}
