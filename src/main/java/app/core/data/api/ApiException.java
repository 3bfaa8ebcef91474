package app.core.data.api;

/**
 * A server reply that cannot be used (missing or malformed fields).
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
