package sdk.core.ui.alerts.delivery;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.dortevik.app.alerts.activity.ConfigurePushActivity;

/**
 * The vibration toggle of the push alert screen: stores whether push alerts vibrate.
 */
public class PushVibrationListener implements CompoundButton.OnCheckedChangeListener {

    public final ConfigurePushActivity activity;
    public final SharedPreferences prefs;


    public PushVibrationListener(ConfigurePushActivity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }


    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        prefs.edit().putBoolean("com.dortevik.extra.IS_PUSH_VIBRATION_ENABLED", isChecked).apply();
    }
}
