package e.a.b;

/**
 * Stand-in for Volley's Response under its shrunk name, holding its two callback types:
 * a_2 (ErrorListener) and b_2 (Listener).
 */
public final class q {

    private q() {
    }

    /** Receives the error of a failed request. */
    public interface a_2 {
        void onErrorResponse(v error);
    }

    /** Receives the parsed answer of a successful request. */
    public interface b_2<T> {
        void onResponse(T response);
    }
}
