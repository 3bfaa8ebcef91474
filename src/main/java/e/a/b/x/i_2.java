package e.a.b.x;

import e.a.b.l;
import e.a.b.n;
import e.a.b.q;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Stand-in for Volley's JsonObjectRequest under its shrunk name: sends a JSON object (if any) as
 * the body and parses the answer as a JSON object.
 */
public class i_2 extends n<JSONObject> {

    public final JSONObject jsonRequest;
    public final q.b_2<JSONObject> listener;

    public i_2(int method, String url, JSONObject jsonRequest, q.b_2<JSONObject> listener,
               q.a_2 errorListener) {
        super(method, url, errorListener);
        this.jsonRequest = jsonRequest;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return jsonRequest == null ? null : jsonRequest.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected JSONObject parse(l response) throws Exception {
        String text = response.b == null ? "" : new String(response.b, StandardCharsets.UTF_8);
        return new JSONObject(text.isEmpty() ? "{}" : text);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
