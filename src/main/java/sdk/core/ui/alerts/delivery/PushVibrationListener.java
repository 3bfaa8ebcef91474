package sdk.core.ui.alerts.delivery;

import android.content.SharedPreferences;

import com.dortevik.app.alerts.activity.ConfigurePushActivity;

/**
 * The vibration toggle of the push alert screen: stores whether push alerts vibrate.
 */
public class PushVibrationListener extends PushSoundListener {

    public PushVibrationListener(ConfigurePushActivity activity, SharedPreferences prefs) {
        super(activity, prefs, "com.dortevik.extra.IS_PUSH_VIBRATION_ENABLED");
    }
}
