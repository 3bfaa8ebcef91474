/*
 * Part of the bank server's replacement (see BankServer): buzz points (offers and rewards).
 */
package bank;

import org.json.JSONObject;

/** The customer's buzz points programme. */
final class RewardEndpoints {

    private RewardEndpoints() {
    }


    static void register(BankServer server) {
        server.add("buzzpointsstatus", RewardEndpoints::status);
    }


    /** @return the customer's membership of the programme, or null when the customer has none */
    static JSONObject member(BankServer.Call call) throws Exception {
        return call.server.bank.getJSONObject("buzzpoints").optJSONObject(call.customer().getString("username"));
    }


    /** Whether the customer is enrolled and activated. */
    static JSONObject status(BankServer.Call call) throws Exception {
        final JSONObject member = member(call);
        return BankServer.ok(new JSONObject()
                .put("enrolled", member != null)
                .put("activated", member != null && member.optBoolean("activated"))
                .put("activationInfo", member == null ? "" : member.optString("activationInfo")));
    }
}
