package app.core.errors;

/**
 * A card control request that failed: its operation and the server's message.
 */
public class ControlError {

    public final Object operation;
    public final String message;

    public ControlError(Object operation, String message) {
        this.operation = operation;
        this.message = message;
    }
}
