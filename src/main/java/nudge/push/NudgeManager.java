package nudge.push;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eltenix.nudge.LocationService;

import core.nudge.push.NudgeConnectionCallback;

/**
 * Sets up nudge push for the app: the persistent notification text and icon, the nudge
 * preferences, and the connection made with the config key sent in the mobile config. Nudge is
 * enabled when the mobile config carries a key.
 */
public class NudgeManager {

    /** Told when nudge becomes active or inactive, with the reason. */
    public interface StatusListener {
        void onStatusChanged(Boolean isActive, String reason);
    }

    /** Connects the app to the nudge service. */
    public class Connector {

        /** Starts the nudge service for the key and tells the callback how that went. */
        public void connect(String key, NudgeConnectionCallback callback) {
            // The key is the organization's; the user is this installation, named once.
            prefs.prefs.edit().putString("configKey", key).putString("nudgeOrganizationId", key)
                    .putString("nudgeUserId", prefs.prefs.getString("nudgeUserId", java.util.UUID.randomUUID().toString()))
                    .apply();
            Intent service = new Intent(appContext, LocationService.class);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    appContext.startForegroundService(service);
                } else {
                    appContext.startService(service);
                }
            } catch (IllegalStateException | SecurityException e) {
                callback.onConnectionFailed(String.valueOf(e.getMessage()));
                return;
            }
            callback.onConnected();
        }
    }

    public static Context appContext;
    public static PushPrefs prefs;

    public final Activity activity;
    public final String configKey;
    public final String notificationText;
    public final int notificationIcon;
    public final StatusListener listener;
    public final boolean enabled;
    public final Connector connector = new Connector();

    public NudgeManager(Context context, Activity activity, String configKey, String notificationText,
                        int notificationIcon, StatusListener listener) {
        appContext = context.getApplicationContext();
        NudgeContext.context = appContext;
        NudgeContext.icon = notificationIcon;
        prefs = new PushPrefs(appContext);
        this.activity = activity;
        this.configKey = configKey;
        this.notificationText = notificationText;
        this.notificationIcon = notificationIcon;
        this.listener = listener;
        this.enabled = configKey != null && !configKey.trim().isEmpty();
        // Location marketing needs the coarse location; the activity hears the answer under 123.
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
        }
    }

    /** Tells the listener the nudge status. */
    public void reportStatus(Boolean isActive, String reason) {
        if (listener != null) {
            listener.onStatusChanged(isActive, reason);
        }
    }
}
