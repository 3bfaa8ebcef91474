/*
 * Part of the bank server's replacement (see BankServer): start-up and sign-in.
 */
package bank;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/** Start-up (route, configuration, device) and the session: sign in and out. */
final class SignInEndpoints {

    private SignInEndpoints() {
    }


    static void register(BankServer server) {
        server.addOpen("route", SignInEndpoints::route);
        server.addOpen("mobileconfig", call -> BankServer.ok(new JSONObject()
                .put("marketingMessages", server.bank.optJSONArray("marketingMessages"))));
        server.addOpen("marketingconfig", call -> BankServer.ok().put("config", server.bank.optString("marketingConfig", "")));
        server.addOpen("deviceinfo", SignInEndpoints::deviceInfo);
        server.addOpen("createsession", SignInEndpoints::createSession);
        server.addOpen("logout", SignInEndpoints::endSession);
        server.addOpen("sessionexpired", SignInEndpoints::expireSession);
    }


    /** The organization and the addresses of its services, on this server. */
    static JSONObject route(BankServer.Call call) throws Exception {
        final JSONObject route = new JSONObject(call.server.bank.getJSONObject("route").toString()
                .replace("{server}", call.server.url()));
        return BankServer.ok(route);
    }


    /** Keeps the device's details; the device may go on to sign in unless the bank blocks its model. */
    static JSONObject deviceInfo(BankServer.Call call) throws Exception {
        final JSONObject devices = call.server.bank.optJSONObject("devices");
        final JSONObject device = new JSONObject(call.params);
        if (devices == null) {
            call.server.bank.put("devices", new JSONObject().put(String.valueOf(call.param("olddid")), device));
        } else {
            devices.put(String.valueOf(call.param("olddid")), device);
        }
        return BankServer.ok();
    }


    /** Checks the user name and password and opens a session. */
    static JSONObject createSession(BankServer.Call call) throws Exception {
        final JSONObject customer = call.server.customer(call.param("uid"));
        if (customer == null || !customer.getString("password").equals(call.param("pwd"))) {
            return BankServer.error("The username or password you entered is incorrect.");
        }
        return signIn(call, customer);
    }


    /** Opens a signed-in session for the customer. */
    static JSONObject signIn(BankServer.Call call, JSONObject customer) throws Exception {
        final BankServer.Session session = call.server.openSession(customer);
        session.signedIn = true;
        final String lastLogin = customer.optString("lastLoginDate", null);
        customer.put("lastLoginDate", new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US).format(new Date()));
        return BankServer.ok().put("session", session.token).put("displayName", customer.optString("name"))
                .put("lastLoginDate", lastLogin);
    }


    /** Ends the call's session, when it has one. */
    static JSONObject endSession(BankServer.Call call) throws Exception {
        if (call.session == null) {
            return BankServer.error("There is no session to end.");
        }
        call.server.closeSession(call.session);
        return BankServer.ok().put("message", "You have been logged out.");
    }


    /** Ends the call's session when it is still open; one that is no longer open has ended already. */
    static JSONObject expireSession(BankServer.Call call) throws Exception {
        return call.session == null ? BankServer.ok().put("message", "Your session has ended.") : endSession(call);
    }
}
