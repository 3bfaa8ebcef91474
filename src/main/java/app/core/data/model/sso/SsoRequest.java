package app.core.data.model.sso;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * How a single sign-on page is opened: its URL alias, the method ("GET", "POST" or "EXTERNAL"),
 * the headers sent with a GET and the form data sent with a POST.
 */
public class SsoRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The URL, or the alias it is resolved from. */
    public String urlId;

    /** "GET", "POST" or "EXTERNAL". */
    public String method;

    /** The headers sent with a GET. */
    public HashMap<String, String> params = new HashMap<>();

    /** The form data sent with a POST. */
    public HashMap<String, String> postData = new HashMap<>();


    /**
     * Reads the single sign-on data from the server's answer.
     *
     * @param json the answer, with "url", "method", and optionally "params" and "postdata"
     * @return the data
     */
    public static SsoRequest parse(JSONObject json) {
        final SsoRequest request = new SsoRequest();

        request.urlId = json.optString("url", null);
        request.method = json.optString("method", "GET");
        putAll(json.optJSONObject("params"), request.params);
        putAll(json.optJSONObject("postdata"), request.postData);
        return request;
    }


    private static void putAll(JSONObject values, HashMap<String, String> into) {
        if (values == null) {
            return;
        }

        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            final String key = keys.next();
            into.put(key, values.optString(key));
        }
    }
}
