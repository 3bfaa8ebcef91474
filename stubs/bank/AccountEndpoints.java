/*
 * Part of the bank server's replacement (see BankServer): accounts and their transactions.
 */
package bank;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The signed-in customer's accounts and their transactions. */
final class AccountEndpoints {

    private AccountEndpoints() {
    }


    static void register(BankServer server) {
        server.add("accounts", AccountEndpoints::accounts);
        server.add("transactions", AccountEndpoints::transactions);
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
            account.put("id", number).put("accountId", number).put("customerId", call.customer().getString("username"));
            accounts.put(account);
        }
        return BankServer.ok(new JSONObject().put("accounts", accounts)
                .put("rewards", call.server.bank.getJSONObject("accountRewards").optJSONObject(call.customer().getString("username"))));
    }


    /** @return the customer's account with the number, or null */
    static JSONObject account(BankServer.Call call, String number) throws Exception {
        final JSONArray own = call.customer().getJSONArray("accounts");
        for (int i = 0; i < own.length(); i++) {
            if (own.getJSONObject(i).getString("number").equals(number)) {
                return own.getJSONObject(i);
            }
        }
        return null;
    }


    /**
     * A page of an account's transactions, newest first, that match the criteria sent: dates
     * (fromdate, todate, yyyy-MM-dd), the size of the amount (minamount, maxamount) and types
     * (types, "[A, B]"). The app sends as page the number of matching transactions it holds
     * already, so the page starts after them; count is the page's size.
     */
    static JSONObject transactions(BankServer.Call call) throws Exception {
        final JSONObject account = account(call, call.param("accountid"));
        if (account == null) {
            return BankServer.error("The account was not found.");
        }
        final String from = call.param("fromdate");
        final String to = call.param("todate");
        final BigDecimal min = call.param("minamount") == null ? null : new BigDecimal(call.param("minamount"));
        final BigDecimal max = call.param("maxamount") == null ? null : new BigDecimal(call.param("maxamount"));
        final String types = call.param("types");
        final List<String> typeList = types == null ? null
                : Arrays.asList(types.replaceAll("^\\[|\\]$", "").split(",\\s*"));

        final List<JSONObject> matching = new ArrayList<>();
        final JSONArray all = account.optJSONArray("transactions");
        for (int i = 0; all != null && i < all.length(); i++) {
            final JSONObject transaction = all.getJSONObject(i);
            final String date = transaction.getString("date");
            final BigDecimal size = new BigDecimal(transaction.getString("amount")).abs();
            if ((from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)
                    && (min == null || size.compareTo(min) >= 0) && (max == null || size.compareTo(max) <= 0)
                    && (typeList == null || typeList.contains(transaction.optString("type")))) {
                matching.add(transaction);
            }
        }
        // Newest first; transactions of one day in the reverse of their order in the account.
        final List<JSONObject> newestFirst = new ArrayList<>(matching);
        Collections.reverse(newestFirst);
        newestFirst.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));

        final int start = Math.max(0, Integer.parseInt(call.param("page")));
        final int count = Integer.parseInt(call.param("count"));
        final JSONArray page = new JSONArray();
        for (int i = start; i < newestFirst.size() && i < start + count; i++) {
            page.put(newestFirst.get(i));
        }
        return BankServer.ok(new JSONObject().put("transactions", page));
    }
}
