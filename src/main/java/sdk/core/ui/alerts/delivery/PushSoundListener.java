package sdk.core.ui.alerts.delivery;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.dortevik.app.alerts.activity.ConfigurePushActivity;

/**
 * The sound toggle of the push alert screen: stores whether push alerts play a sound.
 */
public class PushSoundListener implements CompoundButton.OnCheckedChangeListener {

    public final ConfigurePushActivity activity;
    public final SharedPreferences prefs;


    public PushSoundListener(ConfigurePushActivity activity, SharedPreferences prefs) {
        this.activity = activity;
        this.prefs = prefs;
    }


    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        prefs.edit().putBoolean("com.dortevik.extra.IS_PUSH_SOUND_ENABLED", isChecked).apply();
    }
}
