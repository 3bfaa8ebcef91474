/*
 * Stands in for the bank's server, which cannot be had here. It takes the app's posts
 * (POST /<endpoint> with form fields, as app.core.net.ServerCall sends them) and answers JSON
 * computed from a bank held in memory, loaded at its start from stubs/bank/bank.json.
 *
 * Run on its own: mvn -q compile exec:java -Dexec.mainClass=bank.BankServer -Dexec.classpathScope=compile [-Dexec.arguments=PORT]
 */
package bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bank server's replacement: a registry of endpoints over the JDK's HTTP server, the bank's
 * state and the open sessions. Each endpoint class registers its answers in {@link #BankServer}.
 */
public final class BankServer {

    /** The app's code of a failed call. */
    public static final String ERROR = "201";

    /** The port of the app's default server address (the string resource server_url). */
    public static final int DEFAULT_PORT = 21377;

    /** The data file, relative to the project's folder unless the property names another. */
    public static final String DATA_PROPERTY = "dh21377.bankdata";

    /** When "true", each call and its answer is printed. */
    public static final String LOG_PROPERTY = "dh21377.banklog";

    /** One endpoint: computes the answer of a call. */
    public interface Endpoint {
        JSONObject answer(Call call) throws Exception;
    }

    /** A call that an endpoint answers: its fields, its session and the bank. */
    public static final class Call {
        public final String endpoint;
        public final Map<String, String> params;
        public final String signature;
        /** The form text as posted (what a signature signs), or null. */
        public final String body;
        public final BankServer server;
        /** The session the call carries, null when it carries none that is open. */
        public final Session session;

        Call(String endpoint, Map<String, String> params, String signature, String body, BankServer server, Session session) {
            this.endpoint = endpoint;
            this.params = params;
            this.signature = signature;
            this.body = body;
            this.server = server;
            this.session = session;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** @return the signed-in customer */
        public JSONObject customer() {
            return session.customer;
        }
    }

    /** An open session: its token and its customer. */
    public static final class Session {
        public final String token = UUID.randomUUID().toString();
        public final JSONObject customer;
        /** Whether the customer has passed every check and may use the bank. */
        public boolean signedIn;
        /** What the session still waits for before it is signed in (a second factor, terms), or null. */
        public String pending;

        Session(JSONObject customer) {
            this.customer = customer;
        }
    }

    /** The bank: customers, their accounts and whatever the endpoints keep. */
    public final JSONObject bank;

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Endpoints answered without a signed-in session. */
    private final Map<String, Endpoint> openEndpoints = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** Handlers of their own, by path prefix, for services that are no form posts. */
    private final Map<String, HttpHandler> contexts = new HashMap<>();
    private HttpServer http;


    public BankServer(JSONObject bank) {
        this.bank = bank;
        SignInEndpoints.register(this);
        AccountEndpoints.register(this);
        RewardEndpoints.register(this);
        PinEndpoints.register(this);
        DashboardEndpoints.register(this);
        TransferEndpoints.register(this);
        LoanEndpoints.register(this);
        BillPayEndpoints.register(this);
        CardEndpoints.register(this);
        DepositEndpoints.register(this);
        LocationEndpoints.register(this);
        SettingsEndpoints.register(this);
        P2pEndpoints.register(this);
        BusinessEndpoints.register(this);
        MerchantEndpoints.register(this);
        NudgeEndpoints.register(this);
        WebEndpoints.register(this);
        BackgroundEndpoints.register(this);
    }


    /** Registers an endpoint that needs a signed-in session. */
    public void add(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }


    /** Registers an endpoint that is answered without a signed-in session. */
    public void addOpen(String name, Endpoint endpoint) {
        openEndpoints.put(name, endpoint);
    }


    /** Answers a page request with the HTML page (no body when it is null) and the status. */
    public static void sendPage(HttpExchange exchange, int status, String html) throws IOException {
        final byte[] bytes = html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(status, html == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }


    /** @return the text with HTML's special characters escaped */
    public static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }


    /** Registers a handler of its own for the paths under the prefix. */
    public void addContext(String prefix, HttpHandler handler) {
        contexts.put(prefix, handler);
    }


    /** Opens a session for a customer; it is signed in once {@link Session#signedIn} is set. */
    public synchronized Session openSession(JSONObject customer) {
        final Session session = new Session(customer);
        sessions.put(session.token, session);
        return session;
    }


    /** Ends a session. */
    public synchronized void closeSession(Session session) {
        if (session != null) {
            sessions.remove(session.token);
        }
    }


    /**
     * Answers one call: an open endpoint whatever the session, another only with a signed-in
     * session; an unknown endpoint or session gets the app's error code with a message.
     */
    public synchronized JSONObject answer(String endpoint, Map<String, String> params, String signature) {
        return answer(endpoint, params, signature, null);
    }


    /** Answers one call whose posted form text is given, for the endpoints that check its signature. */
    public synchronized JSONObject answer(String endpoint, Map<String, String> params, String signature, String body) {
        final Session session = sessions.get(params.get("session"));
        final Call call = new Call(endpoint, params, signature, body, this, session);
        try {
            Endpoint handler = openEndpoints.get(endpoint);
            if (handler == null) {
                handler = endpoints.get(endpoint);
                if (handler == null) {
                    return error("Unknown service: " + endpoint);
                }
                if (session == null || !session.signedIn) {
                    return error("Your session has ended. Please log in again.");
                }
            }
            final JSONObject answer = handler.answer(call);
            if (!answer.has("code")) {
                answer.put("code", "200");
            }
            return answer;
        } catch (Exception e) {
            return error("The request could not be completed: " + e.getMessage());
        }
    }


    /** @return a successful answer */
    public static JSONObject ok() {
        return new JSONObject(Map.of("code", "200"));
    }


    /** @return a successful answer carrying the endpoint's data in "body" */
    public static JSONObject ok(JSONObject body) throws JSONException {
        return ok().put("body", body);
    }


    /** @return a failed answer with the app's error code and a message */
    public static JSONObject error(String message) {
        return new JSONObject(Map.of("code", ERROR, "message", message));
    }


    /** @return the customer with the user name, or null */
    public JSONObject customer(String username) throws JSONException {
        final JSONArray customers = bank.getJSONArray("customers");
        for (int i = 0; i < customers.length(); i++) {
            final JSONObject customer = customers.getJSONObject(i);
            if (customer.getString("username").equalsIgnoreCase(username == null ? "" : username.trim())) {
                return customer;
            }
        }
        return null;
    }


    /** Starts listening on 127.0.0.1 at the port (0: a free one). */
    public BankServer listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        contexts.forEach(http::createContext);
        http.start();
        return this;
    }


    /** @return the address the app is pointed at, ending in a slash */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }


    public void stop() {
        http.stop(0);
    }


    /** Starts a server with the data file's bank on the port (0: a free one). */
    public static BankServer start(int port) throws IOException, JSONException {
        return new BankServer(load()).listen(port);
    }


    /** @return the bank of the data file */
    public static JSONObject load() throws IOException, JSONException {
        final Path file = Paths.get(System.getProperty(DATA_PROPERTY, "stubs/bank/bank.json"));
        return new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }


    private void handle(HttpExchange exchange) throws IOException {
        final String endpoint = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        final String body = read(exchange.getRequestBody());
        final Map<String, String> params = parseForm(body);
        final String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            params.putAll(parseForm(query));
        }
        final JSONObject answer = answer(endpoint, params, exchange.getRequestHeaders().getFirst("X-Signature"), body);
        if (Boolean.getBoolean(LOG_PROPERTY)) {
            System.out.println("bank: " + endpoint + " " + params + " -> " + answer);
        }
        final byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }


    /** The fields of a page request: its address's query and its posted form. */
    public static Map<String, String> pageFields(HttpExchange exchange) throws IOException {
        return pageFields(exchange.getRequestURI().getRawQuery(), new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }


    /** @return the fields of the url-encoded parts given (null for none), a later part's value of a name winning */
    public static Map<String, String> pageFields(String... parts) {
        final Map<String, String> fields = new HashMap<>();
        for (String part : parts) {
            fields.putAll(parseForm(part == null ? "" : part));
        }
        return fields;
    }


    private static Map<String, String> parseForm(String text) {
        final Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            final int equals = pair.indexOf('=');
            final String name = equals < 0 ? pair : pair.substring(0, equals);
            final String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }


    private static String read(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }


    public static void main(String[] args) throws IOException, JSONException {
        final BankServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Bank server replacement listening at " + server.url());
    }
}
