package app.login;

import android.content.Context;

import app.core.AppState;

/**
 * Tells whether the user's server session is still usable: the session is active and the server
 * gave a session token.
 */
public class SessionChecker {

    public final Context context;

    public SessionChecker(Context context) {
        this.context = context;
    }

    public boolean isValid() {
        return AppState.appData != null
                && AppState.appData.session.isSessionActive()
                && AppState.client.session.token != null;
    }
}
