/*
 * Part of the bank server's replacement (see BankServer): the bank's web pages signed on to, the
 * server's features and their e-forms. The links, interfaces and forms are the bank's field "web"
 * (stubs/bank/bank.json); the forms a customer sends are kept under the customer's "eforms".
 */
package bank;

import java.io.IOException;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The bank's site pages that the app's links open (the bank's "pages", by path), single sign-on
 * links (externalurl, by the link's type) and interfaces (externalinterface), the
 * features opened by their code (feature, newaccount, onboarding), whose answer is an e-form, and
 * the e-form's answers (eform).
 */
final class WebEndpoints {

    private WebEndpoints() {
    }


    /** Registered after bill pay and the accounts, whose externalurl and feature answers it extends. */
    static void register(BankServer server) {
        server.add("externalurl", WebEndpoints::externalUrl);
        server.add("externalinterface", call -> page(call, web(call).getJSONObject("externalInterfaces"), call.param("interfaceid")));
        server.add("feature", WebEndpoints::feature);
        server.add("newaccount", call -> form(call, "newaccount"));
        server.add("onboarding", call -> form(call, "onboarding"));
        server.add("eform", WebEndpoints::eform);
        server.addContext("/sso/", exchange -> linkPage(server, exchange));
        final JSONObject pages = server.bank.optJSONObject("web") == null ? null : server.bank.optJSONObject("web").optJSONObject("pages");
        for (String path : pages == null ? java.util.Set.<String>of() : pages.keySet()) {
            server.addContext("/" + path, exchange -> sitePage(server, exchange));
        }
    }


    /** A page of the bank's site that the app's links open: its title and text from the bank's "pages", by its path. */
    static void sitePage(BankServer server, HttpExchange exchange) throws IOException {
        final JSONObject page;
        synchronized (server) {
            page = server.bank.optJSONObject("web").optJSONObject("pages")
                    .optJSONObject(exchange.getRequestURI().getPath().replaceFirst("^/", ""));
        }
        BankServer.sendPage(exchange, page == null ? 404 : 200, "<html><body>" + (page == null ? "<p>This page is not found.</p>"
                : "<h1>" + page.optString("title") + "</h1><p>" + page.optString("text") + "</p>") + "</body></html>");
    }


    /** The page that a link signs on to: it names the customer whose ticket it is given, in its address or posted form. */
    static void linkPage(BankServer server, HttpExchange exchange) throws IOException {
        final String ticket = String.valueOf(BankServer.pageFields(exchange).get("ticket"));
        String name = null;
        synchronized (server) {
            final JSONObject tickets = server.bank.optJSONObject("ssoTickets");
            final String username = tickets == null ? null : tickets.optString(ticket, null);
            try {
                final JSONObject customer = username == null ? null : server.customer(username);
                name = customer == null ? null : customer.getString("name");
            } catch (org.json.JSONException e) {
                name = null;
            }
        }
        final String path = exchange.getRequestURI().getPath().replaceFirst("^/sso/", "");
        BankServer.sendPage(exchange, name == null ? 403 : 200, "<html><body><h1>" + path + "</h1><p>"
                + (name == null ? "This link is not valid." : "Signed on as " + name + ".") + "</p></body></html>");
    }


    static JSONObject web(BankServer.Call call) throws Exception {
        return call.server.bank.getJSONObject("web");
    }


    /** A link of the bank's by its type; bill pay's own page for the bill pay types. */
    static JSONObject externalUrl(BankServer.Call call) throws Exception {
        final JSONObject links = web(call).getJSONObject("externalUrls");
        if (!links.has(String.valueOf(call.param("type"))) && String.valueOf(call.param("type")).startsWith("BILLPAY")) {
            return BillPayEndpoints.externalUrl(call);
        }
        return page(call, links, call.param("type"));
    }


    /**
     * The page of the entry named, on this server, with a ticket that names the customer (kept
     * under "ssoTickets"): in the address for GET and EXTERNAL, in the posted data for POST.
     */
    static JSONObject page(BankServer.Call call, JSONObject entries, String name) throws Exception {
        final JSONObject entry = entries.optJSONObject(String.valueOf(name));
        if (entry == null) {
            return BankServer.error("The link " + name + " is not offered.");
        }
        final String ticket = UUID.randomUUID().toString();
        if (!call.server.bank.has("ssoTickets")) {
            call.server.bank.put("ssoTickets", new JSONObject());
        }
        call.server.bank.getJSONObject("ssoTickets").put(ticket, call.customer().getString("username"));
        final String url = call.server.url() + "sso/" + entry.getString("path");
        final String method = entry.getString("method");
        if ("POST".equals(method)) {
            return BankServer.ok(new JSONObject().put("url", url).put("method", method)
                    .put("postData", new JSONObject().put("ticket", ticket).put("customer", call.customer().getString("name"))));
        }
        return BankServer.ok(new JSONObject().put("url", url + "?ticket=" + ticket).put("method", method));
    }


    /** A feature with an e-form opens it; the others are the accounts' features. */
    static JSONObject feature(BankServer.Call call) throws Exception {
        if (!web(call).getJSONObject("forms").has(String.valueOf(call.param("feature")))) {
            return AccountEndpoints.feature(call);
        }
        return form(call, call.param("feature"));
    }


    /**
     * Opens the e-form named for the customer: a new e-form session (its key, kept under
     * "eformSessions"), the form's text fields filled in with what the customer's profile holds.
     */
    static JSONObject form(BankServer.Call call, String name) throws Exception {
        final String key = UUID.randomUUID().toString();
        if (!call.server.bank.has("eformSessions")) {
            call.server.bank.put("eformSessions", new JSONObject());
        }
        call.server.bank.getJSONObject("eformSessions").put(key, new JSONObject()
                .put("customer", call.customer().getString("username")).put("form", name).put("answers", new JSONObject()));
        return BankServer.ok(new JSONObject().put("sessionKey", key).put("form", shown(call, name)));
    }


    /** @return the form as the app shows it, its questions filled in from the customer's profile */
    static JSONObject shown(BankServer.Call call, String name) throws Exception {
        final JSONObject form = new JSONObject(web(call).getJSONObject("forms").getJSONObject(name).toString());
        final JSONObject profile = call.customer().optJSONObject("profile");
        final JSONArray questions = form.getJSONArray("questions");
        for (int i = 0; profile != null && i < questions.length(); i++) {
            final JSONObject question = questions.getJSONObject(i);
            if (profile.has(question.getString("id")) && !question.has("values")) {
                question.put("values", new JSONArray().put(profile.getString(question.getString("id"))));
            }
        }
        return form;
    }


    /**
     * The answers to an e-form's step (one field per question id) and the button pressed
     * (action). A button that skips the check (cancel) ends the form; otherwise each required
     * answer must be there (a check box ticked), then the next step is sent, or the form is kept
     * among the customer's e-forms (and a profile form changes the customer's profile).
     */
    static JSONObject eform(BankServer.Call call) throws Exception {
        final JSONObject session = call.server.bank.optJSONObject("eformSessions") == null ? null
                : call.server.bank.getJSONObject("eformSessions").optJSONObject(String.valueOf(call.param("sessionkey")));
        if (session == null || !session.getString("customer").equals(call.customer().getString("username"))) {
            return BankServer.error("This form has expired. Please open it again.");
        }
        final JSONObject form = web(call).getJSONObject("forms").getJSONObject(session.getString("form"));
        final JSONArray buttons = form.getJSONArray("buttons");
        for (int i = 0; i < buttons.length(); i++) {
            if (String.valueOf(buttons.getJSONObject(i).getInt("action")).equals(call.param("action"))
                    && buttons.getJSONObject(i).optBoolean("skipValidation")) {
                call.server.bank.getJSONObject("eformSessions").remove(call.param("sessionkey"));
                return BankServer.ok();
            }
        }
        final JSONArray questions = form.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            final JSONObject question = questions.getJSONObject(i);
            final String answer = call.param(question.getString("id"));
            if (question.optBoolean("required") && (answer == null || answer.isBlank()
                    || "CHECKBOX".equals(question.getString("type")) && !"true".equals(answer))) {
                return BankServer.error("Please answer: " + question.optString("questionText", question.optString("text")));
            }
            if (answer != null) {
                session.getJSONObject("answers").put(question.getString("id"), answer);
            }
        }
        if (form.has("next")) {
            session.put("form", form.getString("next"));
            return BankServer.ok(new JSONObject().put("sessionKey", call.param("sessionkey")).put("form", shown(call, form.getString("next"))));
        }
        call.server.bank.getJSONObject("eformSessions").remove(call.param("sessionkey"));
        if (form.optBoolean("profile")) {
            if (!call.customer().has("profile")) {
                call.customer().put("profile", new JSONObject());
            }
            for (String id : session.getJSONObject("answers").keySet()) {
                call.customer().getJSONObject("profile").put(id, session.getJSONObject("answers").getString(id));
            }
        }
        if (!call.customer().has("eforms")) {
            call.customer().put("eforms", new JSONArray());
        }
        final String reference = "F" + (1000 + call.customer().getJSONArray("eforms").length() + 1);
        call.customer().getJSONArray("eforms").put(new JSONObject().put("reference", reference)
                .put("form", session.getString("form")).put("answers", session.getJSONObject("answers")));
        return BankServer.ok().put("message", form.getString("title") + " received, reference " + reference + ".");
    }
}
