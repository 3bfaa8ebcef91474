package app.common;

import android.content.Context;
import android.content.Intent;

import core.app.util.NotificationHelper;

/**
 * Shows a push style notification that opens an intent when tapped.
 */
public class PushNotificationHelper {

    public final NotificationHelper helper;

    public PushNotificationHelper(Context context) {
        this.helper = new NotificationHelper(context);
    }

    public void show(String title, String message, Intent intent) {
        helper.show(title, message, intent);
    }
}
