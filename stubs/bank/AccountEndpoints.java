/*
 * Part of the bank server's replacement (see BankServer): accounts.
 */
package bank;

import org.json.JSONArray;
import org.json.JSONObject;

/** The signed-in customer's accounts. */
final class AccountEndpoints {

    private AccountEndpoints() {
    }


    static void register(BankServer server) {
        server.add("accounts", AccountEndpoints::accounts);
    }


    /** The customer's accounts with their balances. */
    static JSONObject accounts(BankServer.Call call) throws Exception {
        final JSONArray accounts = new JSONArray();
        final JSONArray own = call.customer().getJSONArray("accounts");
        for (int i = 0; i < own.length(); i++) {
            final JSONObject account = new JSONObject(own.getJSONObject(i).toString());
            account.remove("transactions");
            final String number = account.getString("number");
            account.put("formattedNumber", "*" + number.substring(Math.max(0, number.length() - 4)));
            accounts.put(account);
        }
        return BankServer.ok(new JSONObject().put("accounts", accounts));
    }
}
