package app.login;

import android.content.Context;

import app.core.AppState;

/**
 * The server session this device holds: active while the server's session token is kept.
 */
public class SessionStore {

    public final Context context;


    public SessionStore(Context context) {
        this.context = context;
    }


    /** @return whether a server session token is held */
    public boolean isActive() {
        return AppState.client.session.token != null;
    }


    /** @return the server session token, or null */
    public String getToken() {
        return AppState.client.session.token;
    }
}
