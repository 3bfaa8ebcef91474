/*
 * Part of the bank server's replacement (see BankServer): stands in for the nudge services that the
 * app's nudge client (nudge.push) calls, the token dealer, push and core, which cannot be had here.
 * They take and answer JSON with HTTP statuses and bearer tokens, served on the bank server's port
 * under /nudge/ (the string resources NudgeTokendealer, NudgePush and NudgeCore point there).
 */
package bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The nudge services, from the data file's "nudge" (clientId, clientSecret, organizationId and the
 * actions: title, body, latitude, longitude, radiusMeters, from and to as UTC times of day).
 * <ul>
 * <li>POST tokendealer/token {client_id, client_secret, grant_type client_credentials, audience
 * CORE|PUSH}: issues an access token for the audience, kept by the server; other credentials get
 * 400 invalid_client.</li>
 * <li>POST push/tokens {token, user_id, platform}: registers a device's push token (201, its id);
 * a token already registered gets 409. PATCH push/tokens/{id} {token} changes it.</li>
 * <li>POST core/actions-by-location-and-datetime {latitude, longitude, speed, organization_id,
 * user_id, datetime}: the actions due at that place and time.</li>
 * </ul>
 * push and core want the bearer token issued for their audience, else 401. The issued tokens
 * ("accessTokens", token: audience) and the push tokens ("pushTokens") are kept in "nudge".
 */
final class NudgeEndpoints implements HttpHandler {

    private final BankServer server;

    private NudgeEndpoints(BankServer server) {
        this.server = server;
    }


    static void register(BankServer server) {
        server.addContext("/nudge/", new NudgeEndpoints(server));
    }


    @Override
    public void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath().replaceFirst("^/nudge/", "");
        final String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        final String method = override != null ? override : exchange.getRequestMethod();
        final String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status;
        JSONObject answer;
        synchronized (server) {
            try {
                final JSONObject body = new JSONObject(text.isBlank() ? "{}" : text);
                final String bearer = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"))
                        .replaceFirst("^Bearer ", "");
                final JSONObject nudge = server.bank.getJSONObject("nudge");
                final JSONObject accessTokens = nudge.has("accessTokens") ? nudge.getJSONObject("accessTokens")
                        : nudge.put("accessTokens", new JSONObject()).getJSONObject("accessTokens");
                final JSONArray pushTokens = nudge.has("pushTokens") ? nudge.getJSONArray("pushTokens")
                        : nudge.put("pushTokens", new JSONArray()).getJSONArray("pushTokens");
                if (path.equals("tokendealer/token") && method.equals("POST")) {
                    answer = token(nudge, accessTokens, body);
                } else if (path.startsWith("push/") && !"PUSH".equals(accessTokens.optString(bearer))
                        || path.startsWith("core/") && !"CORE".equals(accessTokens.optString(bearer))) {
                    answer = new JSONObject().put("status", 401).put("error", "invalid_token");
                } else if (path.equals("push/tokens") && method.equals("POST")) {
                    answer = createToken(pushTokens, body);
                } else if (path.startsWith("push/tokens/") && method.equals("PATCH")) {
                    answer = patchToken(pushTokens, path.substring("push/tokens/".length()), body);
                } else if (path.equals("core/actions-by-location-and-datetime") && method.equals("POST")) {
                    answer = actions(nudge, body);
                } else {
                    answer = new JSONObject().put("status", 404).put("error", "not_found");
                }
            } catch (Exception e) {
                answer = new JSONObject(Map.of("status", 400, "error", String.valueOf(e.getMessage())));
            }
            status = (Integer) answer.remove("status");
        }
        if (Boolean.getBoolean(BankServer.LOG_PROPERTY)) {
            System.out.println("nudge: " + method + " " + path + " " + text + " -> " + status + " " + answer);
        }
        final byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }


    /** An access token for the client's audience, or 400 for credentials the data file does not hold. */
    private static JSONObject token(JSONObject nudge, JSONObject accessTokens, JSONObject body) throws Exception {
        final String audience = body.optString("audience");
        if (!nudge.getString("clientId").equals(body.optString("client_id"))
                || !nudge.getString("clientSecret").equals(body.optString("client_secret"))
                || !"client_credentials".equals(body.optString("grant_type"))
                || !audience.equals("CORE") && !audience.equals("PUSH")) {
            return new JSONObject().put("status", 400).put("error", "invalid_client");
        }
        final String token = java.util.UUID.randomUUID().toString();
        accessTokens.put(token, audience);
        return new JSONObject().put("status", 200).put("access_token", token).put("token_type", "Bearer")
                .put("expires_in", 3600);
    }


    /** Registers a push token, or 409 with the id it has when it is registered already. */
    private static JSONObject createToken(JSONArray pushTokens, JSONObject body) throws Exception {
        final String token = body.getString("token");
        for (int i = 0; i < pushTokens.length(); i++) {
            final JSONObject registered = pushTokens.getJSONObject(i);
            if (registered.getString("token").equals(token)) {
                return new JSONObject().put("status", 409).put("error", "conflict").put("id", registered.getString("id"));
            }
        }
        final JSONObject registered = new JSONObject().put("id", "pt-" + (pushTokens.length() + 1)).put("token", token)
                .put("user_id", body.getString("user_id")).put("platform", body.getString("platform"));
        pushTokens.put(registered);
        return new JSONObject(registered.toString()).put("status", 201);
    }


    /** Changes the token of a registered push token. */
    private static JSONObject patchToken(JSONArray pushTokens, String id, JSONObject body) throws Exception {
        for (int i = 0; i < pushTokens.length(); i++) {
            final JSONObject registered = pushTokens.getJSONObject(i);
            if (registered.getString("id").equals(id)) {
                registered.put("token", body.getString("token"));
                return new JSONObject(registered.toString()).put("status", 200);
            }
        }
        return new JSONObject().put("status", 404).put("error", "not_found");
    }


    /** The organization's actions within their radius of the place, at the time of day of the datetime. */
    private static JSONObject actions(JSONObject nudge, JSONObject body) throws Exception {
        if (!nudge.getString("organizationId").equals(body.optString("organization_id"))) {
            return new JSONObject().put("status", 404).put("error", "unknown organization");
        }
        final double latitude = Double.parseDouble(body.getString("latitude"));
        final double longitude = Double.parseDouble(body.getString("longitude"));
        final LocalTime time = OffsetDateTime.parse(body.getString("datetime")).toLocalTime();
        final JSONArray due = new JSONArray();
        final JSONArray actions = nudge.getJSONArray("actions");
        for (int i = 0; i < actions.length(); i++) {
            final JSONObject action = actions.getJSONObject(i);
            final double meters = meters(latitude, longitude, action.getDouble("latitude"), action.getDouble("longitude"));
            if (meters <= action.getDouble("radiusMeters") && !time.isBefore(LocalTime.parse(action.getString("from")))
                    && time.isBefore(LocalTime.parse(action.getString("to")))) {
                due.put(action);
            }
        }
        return new JSONObject().put("status", 200).put("actions", due);
    }


    /** The distance between two points on the earth, in meters. */
    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        final double dLat = Math.toRadians(lat2 - lat1);
        final double dLng = Math.toRadians(lng2 - lng1);
        final double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
