package app.login.dialog;

/**
 * Payload that the {@link LoginDialogFragment} builds
 * from the entered credentials.
 */
public interface LoginPayload {

}
