/*
 * Holds the credentials typed into the login dialog and turns them into a call. buildCredentials
 * gives a FingerprintLoginRequest when fingerprint login was chosen on API level 23 (M) or later,
 * and otherwise a PasswordLoginRequest with the same four strings; both get two trailing null
 * arguments.
 */
package app.login.dialog;

import android.os.Build;

import app.service.request.FingerprintLoginRequest;
import com.dortevik.core.request.PasswordLoginRequest;
import app.sami.SamiCall;

public class LoginRequest implements LoginPayload {

    public LoginRequest(String username, String usernamePassword, String extraUsername, String extraPassword, boolean fingerprintEnabled) {
        this.username = username;
        this.usernamePassword = usernamePassword;
        this.extraUsername = extraUsername;
        this.extraPassword = extraPassword;
        this.fingerprintEnabled = fingerprintEnabled;
    }

    public final String username;
    public final String usernamePassword;
    public final String extraUsername;
    public final String extraPassword;
    public final boolean fingerprintEnabled;

    public SamiCall buildCredentials() {
        // Below M the fingerprint flag is ignored, so a checked toggle still sends a password
        // login.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintEnabled) {
            return new FingerprintLoginRequest(this.username, this.usernamePassword, this.extraUsername,
                    this.extraPassword, null,
                    null);
        }

        return new PasswordLoginRequest(this.username, this.usernamePassword, this.extraUsername,
                this.extraPassword, null,
                null);
    }
}
