package app.core.net;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one transport of the app: posts an endpoint's parameters over HTTP to the bank server and
 * returns the fields of its JSON answer. The server's address is the system property
 * {@value #SERVER_PROPERTY}, or else the string resource {@code server_url}.
 * <p>
 * A call never throws for a failed exchange: an unreachable server, an HTTP error or an answer that
 * is no JSON object all come back as fields with the code "201", the app's error code.
 * It blocks, so it must not run on the main thread.
 */
public final class ServerCall {

    /** System property that overrides the server address. */
    public static final String SERVER_PROPERTY = "dh21377.server";

    /** Header carrying the HMAC-SHA256 signature of the request body. */
    public static final String SIGNATURE_HEADER = "X-Signature";

    public static final int TIMEOUT_MILLIS = 30000;


    private ServerCall() {
    }


    /**
     * Posts a request.
     *
     * @param endpoint the endpoint name, for example "billpay_info"
     * @param params the form parameters
     * @return the top-level fields of the answer as strings; nested objects and arrays as JSON text
     */
    public static Map<String, String> request(String endpoint, Map<String, String> params) {
        return request(endpoint, params, null);
    }


    /**
     * Posts a request signed with the given key: the body's HMAC-SHA256 goes, hex encoded, in the
     * {@value #SIGNATURE_HEADER} header.
     *
     * @param endpoint the endpoint name
     * @param params the form parameters
     * @param key the signing key, or null for none
     * @return the top-level fields of the answer as strings
     */
    public static Map<String, String> request(String endpoint, Map<String, String> params, SecretKeySpec key) {
        HttpURLConnection connection = null;

        try {
            final byte[] body = encode(params).getBytes(StandardCharsets.UTF_8);

            connection = (HttpURLConnection) new URL(endpointUrl(endpoint)).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");

            if (key != null) {
                connection.setRequestProperty(SIGNATURE_HEADER, sign(body, key));
            }

            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }

            final int status = connection.getResponseCode();
            final boolean ok = status >= 200 && status < 300;
            final InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
            Map<String, String> fields = new HashMap<>();

            if (in != null) {
                try (InputStream stream = in) {
                    final String text = read(stream).trim();
                    if (!text.isEmpty()) {
                        fields = parse(text);
                    }
                }
            }

            if (!ok) {
                fields.put("code", "201");
            } else if (!fields.containsKey("code")) {
                fields.put("code", "200");
            }

            return fields;
        } catch (IOException | JSONException | GeneralSecurityException e) {
            return failure();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }


    /**
     * @return the server address: the {@value #SERVER_PROPERTY} property, else the
     * {@code server_url} string resource
     */
    public static String serverUrl() {
        final String property = System.getProperty(SERVER_PROPERTY);

        if (property != null && !property.trim().isEmpty()) {
            return property.trim();
        }

        return App.instance.getString(R.string.server_url);
    }


    public static String endpointUrl(String endpoint) {
        final String base = serverUrl();
        return base.endsWith("/") ? base + endpoint : base + "/" + endpoint;
    }


    /** The fields of a failed exchange. */
    public static Map<String, String> failure() {
        final Map<String, String> fields = new HashMap<>();
        fields.put("code", "201");
        return fields;
    }


    public static String encode(Map<String, String> params) throws IOException {
        final StringBuilder builder = new StringBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }

            if (builder.length() > 0) {
                builder.append('&');
            }

            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return builder.toString();
    }


    public static String sign(byte[] body, SecretKeySpec key) throws GeneralSecurityException {
        final Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(key);

        final StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(body)) {
            hex.append(String.format("%02x", b & 0xff));
        }

        return hex.toString();
    }


    public static Map<String, String> parse(String text) throws JSONException {
        final JSONObject json = new JSONObject(text);
        final Map<String, String> fields = new HashMap<>();
        final Iterator<String> keys = json.keys();

        while (keys.hasNext()) {
            final String name = keys.next();
            fields.put(name, json.isNull(name) ? null : json.get(name).toString());
        }

        return fields;
    }


    private static String read(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];

        for (int count; (count = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, count);
        }

        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
