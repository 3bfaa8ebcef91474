/*
 * Tracks how many activities are between onStart and onStop in the shared ActiveSessions count:
 * starts add one, and stops remove one unless the count is already zero. getInstance gives a
 * single instance, and the other hooks are empty.
 */
package platform.mobile.client.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.core.ui.session.ActiveSessions;

/**
 * Keeps {@link ActiveSessions} up to date with the activities started and stopped.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final LifecycleCallbacks INSTANCE = new LifecycleCallbacks();

    public static LifecycleCallbacks getInstance() {
        return INSTANCE;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActiveSessions.get().count++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActiveSessions sessions = ActiveSessions.get();
        // A stop that arrives with the count at zero, such as one whose start was never counted,
        // leaves it at zero instead of -1.
        if (sessions.count > 0) {
            sessions.count--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
