package e.a.b;

/**
 * Stand-in for Volley's NetworkResponse under its shrunk name: a is the HTTP status code, b the
 * raw response body.
 */
public class l {

    public final int a;
    public final byte[] b;

    public l(int statusCode, byte[] data) {
        this.a = statusCode;
        this.b = data;
    }
}
