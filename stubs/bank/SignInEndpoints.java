/*
 * Part of the bank server's replacement (see BankServer): start-up and sign-in.
 */
package bank;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** Start-up (route, configuration, device) and the session: sign in and out. */
final class SignInEndpoints {

    private SignInEndpoints() {
    }


    static void register(BankServer server) {
        server.addOpen("route", SignInEndpoints::route);
        server.addOpen("mobileconfig", SignInEndpoints::mobileConfig);
        server.addOpen("marketingconfig", call -> BankServer.ok().put("config", server.bank.optString("marketingConfig", "")));
        server.addOpen("deviceinfo", SignInEndpoints::deviceInfo);
        server.addOpen("createsession", SignInEndpoints::createSession);
        server.addContext("/content/register", exchange -> registerPage(server, exchange));
        server.addContext("/content/terms", exchange -> termsPage(server, exchange));
        server.add("acceptterms", SignInEndpoints::acceptTerms);
        server.addOpen("verifycode", SignInEndpoints::verifyCode);
        server.addOpen("logout", SignInEndpoints::endSession);
        server.addOpen("sessionexpired", SignInEndpoints::expireSession);
    }


    /** The organization and the addresses of its services, on this server. */
    static JSONObject route(BankServer.Call call) throws Exception {
        final JSONObject route = new JSONObject(call.server.bank.getJSONObject("route").toString()
                .replace("{server}", call.server.url()));
        return BankServer.ok(route);
    }


    /** The configuration: the bank's login forms, languages and login types, PIN sign-in and the marketing messages. */
    static JSONObject mobileConfig(BankServer.Call call) throws Exception {
        final JSONObject settings = call.server.bank.optJSONObject("loginSettings");
        final JSONObject body = settings == null ? new JSONObject() : new JSONObject(settings.toString());
        return BankServer.ok(PinEndpoints.withPinLogin(call, body
                .put("marketingMessages", call.server.bank.optJSONArray("marketingMessages"))));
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
        if (customer.optBoolean("register")) {
            // Not registered for online banking yet: the app opens the registration page for the user.
            return new JSONObject().put("code", "211").put("message", customer.getString("username"));
        }
        final JSONObject question = customer.optJSONObject("securityQuestion");
        if (question != null && !question.getString("id").equals(call.param("question_id"))) {
            return new JSONObject().put("code", "202").put("question_id", question.getString("id"))
                    .put("question", question.getString("question"));
        }
        if (question != null && !question.getString("answer").equalsIgnoreCase(String.valueOf(call.param("answer")).trim())) {
            return new JSONObject().put("code", "202").put("question_id", question.getString("id"))
                    .put("question", question.getString("question"))
                    .put("message", "The answer you entered does not match our records.");
        }
        final JSONObject secondFactor = customer.optJSONObject("secondFactor");
        if (secondFactor != null) {
            // The session waits for the code; it comes back with the code as the flow's initial parameters.
            final BankServer.Session session = call.server.openSession(customer);
            session.pending = "secondFactor";
            final JSONObject challenge = new JSONObject()
                    .put("hardToken", new JSONObject().put("tokenCount", 0).put("promptAllowed", false).put("attemptCount", 0))
                    .put("methods", secondFactor.getJSONArray("methods"))
                    .put("maxAttempts", secondFactor.optInt("maxAttempts", 3));
            return BankServer.ok().put("code", "209").put("body", challenge.toString()).put("initial_params", session.token);
        }
        return signIn(call, customer).put("showTerms", customer.optBoolean("terms"));
    }


    /** Checks the security code of a session that waits for the second factor; a good code signs in. */
    static JSONObject verifyCode(BankServer.Call call) throws Exception {
        if (call.session == null || !"secondFactor".equals(call.session.pending)) {
            return BankServer.error("There is no security code waiting for this session.");
        }
        final JSONObject customer = call.session.customer;
        if (!customer.getJSONObject("secondFactor").getString("code").equals(call.param("code"))) {
            return BankServer.error("The security code you entered is incorrect.");
        }
        call.server.closeSession(call.session);
        return signIn(call, customer).put("showTerms", customer.optBoolean("terms"));
    }


    /** The registration page's form: registers the customer the sign-in sent there. */
    static JSONObject register(BankServer.Call call) throws Exception {
        final JSONObject customer = call.server.customer(call.param("username"));
        if (customer == null || !customer.optBoolean("register")) {
            return BankServer.error("There is no registration waiting for this user name.");
        }
        if (!customer.getString("password").equals(call.param("password"))) {
            return BankServer.error("The password does not match the one we have on file.");
        }
        customer.put("register", false).put("email", call.param("email"));
        return BankServer.ok().put("message", "You are registered for online banking. Please log in.");
    }


    /**
     * The registration page, posted the user name by the sign-in: its form (the password on file and an
     * e-mail address, both required) registers the customer; the answer page hands the result to the
     * app's bridge (Android.handleResult), a refusal shows the form again with its reason.
     */
    static void registerPage(BankServer server, HttpExchange exchange) throws IOException {
        final Map<String, String> fields = BankServer.pageFields(exchange);
        String message = "";
        if (fields.containsKey("register")) {
            if (fields.getOrDefault("password", "").isEmpty() || fields.getOrDefault("email", "").isEmpty()) {
                message = "Please fill in your password and your e-mail address.";
            } else {
                final JSONObject answer;
                synchronized (server) {
                    try {
                        answer = register(new BankServer.Call("content/register", fields, null, null, server, null));
                    } catch (Exception e) {
                        throw new IOException(e);
                    }
                }
                message = answer.optString("message");
                if (answer.optString("code").equals("200")) {
                    BankServer.sendPage(exchange, 200, "<html><body><p>" + BankServer.escape(message) + "</p><script>Android.handleResult('"
                            + answer.toString().replace("\\", "\\\\").replace("'", "\\'") + "');</script></body></html>");
                    return;
                }
            }
        }
        BankServer.sendPage(exchange, 200, "<html><body><h1>Register for online banking</h1><p>" + BankServer.escape(message)
                + "</p><form method=\"post\">User name <input name=\"username\" value=\"" + BankServer.escape(fields.getOrDefault("username", ""))
                + "\"> Password <input type=\"password\" name=\"password\" value=\"\"> E-mail <input name=\"email\" value=\"\">"
                + " <input type=\"submit\" name=\"register\" value=\"Register\"></form></body></html>");
    }


    /** The terms of use that the sign-in shows (data key termsOfUse): its title, date and paragraphs. */
    static void termsPage(BankServer server, HttpExchange exchange) throws IOException {
        final StringBuilder html = new StringBuilder("<html><body>");
        synchronized (server) {
            final JSONObject terms = server.bank.optJSONObject("termsOfUse");
            if (terms == null) {
                BankServer.sendPage(exchange, 404, "<html><body><p>There are no terms of use.</p></body></html>");
                return;
            }
            html.append("<h1>").append(BankServer.escape(terms.optString("title"))).append("</h1><p>")
                    .append(BankServer.escape(terms.optString("effective"))).append("</p>");
            final JSONArray text = terms.optJSONArray("text");
            for (int i = 0; text != null && i < text.length(); i++) {
                html.append("<p>").append(BankServer.escape(text.optString(i))).append("</p>");
            }
        }
        BankServer.sendPage(exchange, 200, html.append("</body></html>").toString());
    }


    /** Records the customer's answer to the terms of use. */
    static JSONObject acceptTerms(BankServer.Call call) throws Exception {
        final boolean accepted = "true".equals(call.param("accepted"));
        call.customer().put("terms", !accepted);
        return BankServer.ok().put("message", accepted ? "Thank you for accepting the terms." : "The terms were declined.");
    }


    /** Opens a signed-in session for the customer. */
    static JSONObject signIn(BankServer.Call call, JSONObject customer) throws Exception {
        final BankServer.Session session = call.server.openSession(customer);
        session.signedIn = true;
        // A customer's first sign-in is the last one shown.
        final String now = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US).format(new Date());
        final String lastLogin = customer.optString("lastLoginDate", now);
        customer.put("lastLoginDate", now);
        return BankServer.ok().put("session", session.token).put("displayName", customer.optString("name"))
                .put("lastLoginDate", lastLogin).put("username", customer.getString("username"))
                .put("autoLogin", customer.has("settings") && customer.getJSONObject("settings").optBoolean("AUTOLOGIN"));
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
