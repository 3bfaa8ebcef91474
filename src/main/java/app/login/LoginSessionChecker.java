package app.login;

import android.content.Context;

/**
 * Session check run when a screen with a logged-in session resumes.
 */
public class LoginSessionChecker extends SessionChecker {

    public LoginSessionChecker(Context context) {
        super(context);
    }
}
