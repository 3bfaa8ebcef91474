package e.a.b;

/**
 * Stand-in for Volley's VolleyError under its shrunk name: a is the server's response, null when
 * no response arrived.
 */
public class v extends Exception {

    public final l a;

    public v(l response, String message, Throwable cause) {
        super(message, cause);
        this.a = response;
    }
}
