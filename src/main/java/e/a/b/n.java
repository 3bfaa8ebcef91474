package e.a.b;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Volley's Request under its shrunk name: method (Volley's Request.Method numbers:
 * 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE, 7 PATCH), url, headers, body, and
 * the parsing and delivery of the answer.
 */
public abstract class n<T> {

    public final int method;
    public final String url;
    public final q.a_2 errorListener;

    protected n(int method, String url, q.a_2 errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public byte[] getBody() {
        return null;
    }

    /** Parses a 2xx answer; throws to report it as an error. */
    protected abstract T parse(l response) throws Exception;

    protected abstract void deliverResponse(T response);

    public void deliverError(v error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    /** The HTTP verb of the method number. */
    public String verb() {
        switch (method) {
            case 0: return "GET";
            case 2: return "PUT";
            case 3: return "DELETE";
            case 4: return "HEAD";
            case 5: return "OPTIONS";
            case 6: return "TRACE";
            case 7: return "PATCH";
            case -1: return getBody() == null ? "GET" : "POST";
            default: return "POST";
        }
    }
}
