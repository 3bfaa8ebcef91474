package app.login;

import android.content.Context;
import android.os.Bundle;

/**
 * Holds the application context, set by the App at start, and the network config bundle.
 */
public class AppContextProvider {

    /** The application context. */
    public static Context context;

    private static final AppContextProvider INSTANCE = new AppContextProvider();

    /** Network settings, e.g. "https_read_timeout" in milliseconds. */
    public Bundle config = new Bundle();

    public static AppContextProvider getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public Context getAppContext() {
        return context;
    }
}
