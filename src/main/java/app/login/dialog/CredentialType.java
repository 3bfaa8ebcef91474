package app.login.dialog;

/**
 * Determine the type of credentials used
 */
public enum CredentialType {
    /**
     * PASSWORD shows the username and password fields. PIN shows the passcode view instead.
     */
    PASSWORD,
    PIN
}
