package app.util.errors;

/**
 * Thrown when a switch meets a value (a login type, a payment type, a choice) it has no case for.
 */
public class UnhandledLoginTypeException extends RuntimeException {

    public UnhandledLoginTypeException(Object value) {
        super("Unhandled value: " + value);
    }
}
