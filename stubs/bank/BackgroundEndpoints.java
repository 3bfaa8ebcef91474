/*
 * Part of the bank server's replacement (see BankServer): what the app sends from the background,
 * the analytics events its shutdown service posts, and the nudge services (NudgeEndpoints).
 */
package bank;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "events": the cached analytics events the app posts when it goes to the background (fields
 * sessionid, lastscreen, screenusage and events, the tracking payload), kept in the bank's
 * "analytics" in the order they came. The nudge services are served under /nudge/.
 */
final class BackgroundEndpoints {

    private BackgroundEndpoints() {
    }


    static void register(BankServer server) {
        server.addOpen("events", BackgroundEndpoints::events);
        NudgeEndpoints.register(server);
    }


    static JSONObject events(BankServer.Call call) throws Exception {
        final Object events = new org.json.JSONTokener(call.param("events")).nextValue();
        final JSONArray analytics = call.server.bank.has("analytics") ? call.server.bank.getJSONArray("analytics")
                : call.server.bank.put("analytics", new JSONArray()).getJSONArray("analytics");
        analytics.put(new JSONObject().put("sessionid", call.param("sessionid")).put("lastscreen", call.param("lastscreen"))
                .put("screenusage", call.param("screenusage")).put("events", events));
        return BankServer.ok();
    }
}
