package sdk.core.ui.alerts.delivery;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.dortevik.app.alerts.activity.ConfigurePushActivity;

/**
 * The sound toggle of the push alert screen: stores whether push alerts play a sound. A toggle of
 * the same screen that stores its flag under another key ({@link PushVibrationListener}) gives the key.
 */
public class PushSoundListener implements CompoundButton.OnCheckedChangeListener {

    public final ConfigurePushActivity activity;
    public final SharedPreferences prefs;
    /** The preference the toggle's state is stored under. */
    public final String key;


    public PushSoundListener(ConfigurePushActivity activity, SharedPreferences prefs) {
        this(activity, prefs, "com.dortevik.extra.IS_PUSH_SOUND_ENABLED");
    }


    protected PushSoundListener(ConfigurePushActivity activity, SharedPreferences prefs, String key) {
        this.activity = activity;
        this.prefs = prefs;
        this.key = key;
    }


    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        prefs.edit().putBoolean(key, isChecked).apply();
    }
}
