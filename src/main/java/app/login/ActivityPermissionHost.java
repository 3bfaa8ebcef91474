package app.login;

import android.util.Log;

/**
 * Holds the breadcrumb logger that activities and fragments use to record their creation.
 */
public final class ActivityPermissionHost {

    public static final Logger logger = new Logger();

    private ActivityPermissionHost() {
    }

    /**
     * Writes one breadcrumb: an event name with a single key and value.
     */
    public static final class Logger {

        public void log(String event, String key, String value) {
            Log.i("Breadcrumb", event + " " + key + "=" + value);
        }
    }
}
