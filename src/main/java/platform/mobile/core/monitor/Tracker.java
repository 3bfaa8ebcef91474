package platform.mobile.core.monitor;

import android.content.Context;

import app.core.callback.CallbackState;

/**
 * The app's callback state, kept for the application context.
 */
public class Tracker extends CallbackState {

    public final Context context;

    public Tracker(Context context) {
        this.context = context;
    }
}
