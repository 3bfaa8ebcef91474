package app.logging;

import android.util.Log;

/**
 * Writes the app's diagnostic messages to the device log.
 */
public class Logger {

    public static final String TAG = "Dortevik";

    /** Logs the message followed by the values. */
    public static void log(String message, Object... values) {
        StringBuilder line = new StringBuilder(message);
        for (Object value : values) {
            line.append(value);
        }
        Log.d(TAG, line.toString());
    }
}
