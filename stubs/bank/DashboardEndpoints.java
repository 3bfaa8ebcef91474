/*
 * Part of the bank server's replacement (see BankServer): the smart dashboard and single sign-on.
 */
package bank;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/** The smart dashboard's sections and the pages of the features signed on to. */
final class DashboardEndpoints {

    private DashboardEndpoints() {
    }


    static void register(BankServer server) {
        server.add("smartdashboard", DashboardEndpoints::smartDashboard);
        server.add("sso", DashboardEndpoints::sso);
    }


    /**
     * The bank's dashboard sections, each with its widgets: the section's own, then one a
     * customer's account with its balance.
     */
    static JSONObject smartDashboard(BankServer.Call call) throws Exception {
        final JSONArray sections = new JSONArray();
        final JSONObject configured = call.server.bank.getJSONObject("smartDashboard");
        final JSONArray accounts = call.customer().getJSONArray("accounts");
        for (String id : configured.keySet()) {
            final JSONObject section = configured.getJSONObject(id);
            final JSONArray widgets = new JSONArray(section.getJSONArray("widgets").toString());
            for (int i = 0; i < accounts.length(); i++) {
                final JSONObject account = accounts.getJSONObject(i);
                widgets.put(account.getString("name") + ": " + account.getString("balance"));
            }
            sections.put(new JSONObject().put("id", id).put("title", section.getString("title")).put("widgets", widgets));
        }
        return BankServer.ok(new JSONObject().put("rightSidebar", false).put("sections", sections));
    }


    /**
     * The page of the feature named by "type", on this server, with a ticket that names the
     * customer (kept under "ssoTickets").
     */
    static JSONObject sso(BankServer.Call call) throws Exception {
        final JSONObject feature = call.server.bank.getJSONObject("sso").optJSONObject(String.valueOf(call.param("type")));
        if (feature == null) {
            return BankServer.error("Single sign-on to " + call.param("type") + " is not offered.");
        }
        final String ticket = UUID.randomUUID().toString();
        if (!call.server.bank.has("ssoTickets")) {
            call.server.bank.put("ssoTickets", new JSONObject());
        }
        call.server.bank.getJSONObject("ssoTickets").put(ticket, call.customer().getString("username"));
        return BankServer.ok(new JSONObject()
                .put("url", call.server.url() + "sso/" + feature.getString("path") + "?ticket=" + ticket)
                .put("method", feature.getString("method")));
    }
}
