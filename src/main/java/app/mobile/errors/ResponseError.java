package app.mobile.errors;

/**
 * A server reply that reports an error: its code and message.
 */
public class ResponseError extends RuntimeException {

    public final Object errorCode;

    public ResponseError(Object errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
