/*
 * Shows the push-alert delivery settings: a main on/off switch plus sound and vibration switches,
 * the latter two only below Android O. initViews reads from the launching intent whether push
 * alerts were requested off. onResume rebuilds the switch states on every resume from the system
 * notification setting, pushAlertOff and the stored preferences, then attaches listeners that
 * receive this activity and the preferences. A result under request code 4 either shows an error
 * or, on success, stores pushAlertOff, returns it to the caller with a reload flag and finishes.
 */
package com.dortevik.app.alerts.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import app.core.service.strings.AppStrings;
import sdk.core.ui.alerts.PushInfoFragment;
import sdk.core.ui.alerts.delivery.DeliveryOptionActivity;
import sdk.core.ui.alerts.delivery.PushSoundListener;
import sdk.core.ui.alerts.delivery.PushToggleListener;
import sdk.core.ui.alerts.delivery.PushVibrationListener;
import app.core.domain.banking.support.view.utils.Analytics;

/**
 * Delivery Option Configuration Activity for Alert Push Notifications
 */
public class ConfigurePushActivity extends DeliveryOptionActivity {

    /**
     * The three descriptions are filled in by onResume and applied as content descriptions of the
     * matching switches at its end. Being public, they can be read or set by code that holds this
     * activity.
     */
    public String pushToggleDescription;
    public String soundToggleDescription;
    public String vibrationToggleDescription;
    /**
     * True when the launch intent asked for push alerts to be off. In onResume it forces all
     * switches off, and it is the value persisted and returned after a successful result.
     */
    public boolean pushAlertOff;

    @Override
    public void initViews(final Bundle savedInstanceState) {
        // The default is false, so a launch without the extra treats push alerts as not switched
        // off.
        this.pushAlertOff = getIntent().getBooleanExtra("com.dortevik.extra.SET_PUSH_ALERT_OFF", false);
        setContentView(R.layout.alerts_configure_delivery_option_template_2);
        Analytics.getInstance().logEvent(2222);
        String title = AppStrings.instance.getString(R.string.alias_alerts_pushalerts_title_txt);
        Analytics.setActivityTitle(this, title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Everything below runs on each resume, not once, so the switches pick up a notification
        // setting changed in the system settings while the user was away.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        final TextView descriptionLabel = findViewById(R.id.configure_delivery_options_config_message);
        final TextView pushDeliveryOptionLabel = findViewById(R.id.configure_push_delivery_option_message_label);

        final Switch pushToggle = findViewById(R.id.pushToggleSwitch);
        pushToggle.requestFocus();

        final TextView pushDeliveryOptionSoundLabel = findViewById(R.id.configure_push_delivery_sound_label);
        final Switch pushSoundToggle = findViewById(R.id.pushToggleSoundSwitch);
        pushSoundToggle.requestFocus();

        final TextView pushDeliveryOptionVibrationLabel = findViewById(R.id.configure_push_delivery_vibration_label);
        final Switch pushVibrationToggle = findViewById(R.id.pushToggleVibrationSwitch);
        pushVibrationToggle.requestFocus();

        // This is the app-level notification setting from the system; when it is off, the main
        // switch is shown off whatever the stored preferences say.
        final boolean pushSettingEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();

        final String descriptionText = AppStrings.instance.getString(
                R.string.alias_alerts_push_configmessage_txt);

        final String labelText = AppStrings.instance.getString(
                R.string.alias_alerts_push_description_txt);

        final String soundLabelText = AppStrings.instance.getString(
                R.string.alias_alerts_push_sound_description_txt);
        final String vibrationLabelText = AppStrings.instance.getString(
                R.string.alias_alerts_push_vibration_description_txt);

        pushDeliveryOptionLabel.setText(labelText);
        pushDeliveryOptionSoundLabel.setText(soundLabelText);
        pushDeliveryOptionVibrationLabel.setText(vibrationLabelText);

        // The switches show on only if the system allows notifications and the intent did not ask
        // for alerts off. Failing either condition forces all three off with the "turned off"
        // descriptions.
        if (pushSettingEnabled && !pushAlertOff) {
            pushToggle.setChecked(true);

            pushToggleDescription = AppStrings.instance.getString(
                    R.string.alias_alerts_push_turned_on_accessibility_txt);
            // Only the branch with no stored value sets the sound description. When a value
            // exists, the switch takes it, and the description keeps whatever it held before (null
            // on the first resume).
            if (prefs.contains("com.dortevik.extra.IS_PUSH_SOUND_ENABLED")) {
                pushSoundToggle.setChecked(prefs.getBoolean("com.dortevik.extra.IS_PUSH_SOUND_ENABLED", false));
            } else {
                pushSoundToggle.setChecked(false);
                soundToggleDescription = AppStrings.instance.getString(
                        R.string.alias_alerts_push_sound_turned_off_accessibility_txt);
                // Storing false the first time means later resumes take the contains branch above.
                prefs.edit().putBoolean("com.dortevik.extra.IS_PUSH_SOUND_ENABLED", false).apply();
            }
            if (prefs.contains("com.dortevik.extra.IS_PUSH_VIBRATION_ENABLED")) {
                pushVibrationToggle.setChecked(prefs.getBoolean("com.dortevik.extra.IS_PUSH_VIBRATION_ENABLED", false));
            } else {
                pushVibrationToggle.setChecked(false);
                vibrationToggleDescription = AppStrings.instance.getString(
                        R.string.alias_alerts_push_vibrate_turned_off_accessibility_txt);
                prefs.edit().putBoolean("com.dortevik.extra.IS_PUSH_VIBRATION_ENABLED", false).apply();
            }
        } else {
            pushToggle.setChecked(false);
            pushSoundToggle.setChecked(false);
            pushVibrationToggle.setChecked(false);
            pushToggleDescription = AppStrings.instance.getString(
                    R.string.alias_alerts_push_turned_off_accessibility_txt);
            soundToggleDescription = AppStrings.instance.getString(
                    R.string.alias_alerts_push_sound_turned_off_accessibility_txt);
            vibrationToggleDescription = AppStrings.instance.getString(
                    R.string.alias_alerts_push_vibrate_turned_off_accessibility_txt);
        }

        descriptionLabel.setText(descriptionText);

        // Listeners are attached after the setChecked calls above, so on the first resume those
        // calls reach no listener. The main-switch listener also receives the system setting read
        // at this resume.
        pushToggle.setOnCheckedChangeListener(new PushToggleListener(this, pushSettingEnabled, pushToggle));
        pushSoundToggle.setOnCheckedChangeListener(new PushSoundListener(this, prefs));
        pushVibrationToggle.setOnCheckedChangeListener(new PushVibrationListener(this, prefs));

        // Sound and vibration toggles are only shown below Android O
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pushDeliveryOptionSoundLabel.setVisibility(View.GONE);
            pushSoundToggle.setVisibility(View.GONE);
            pushDeliveryOptionVibrationLabel.setVisibility(View.GONE);
            pushVibrationToggle.setVisibility(View.GONE);
        } else {
            // The fragment is looked up by tag first, so repeated resumes or a recreated activity
            // don't add a second info fragment to the container.
            if (getSupportFragmentManager().findFragmentByTag(PushInfoFragment.TAG) == null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                PushInfoFragment pushInfoDialog = new PushInfoFragment();
                transaction.add(R.id.fragment_container, pushInfoDialog,
                        PushInfoFragment.TAG);
                transaction.commit();
            }
        }

        pushToggle.setContentDescription(pushToggleDescription);
        pushSoundToggle.setContentDescription(soundToggleDescription);
        pushVibrationToggle.setContentDescription(vibrationToggleDescription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4) {
            // 200: request succeeded, 201: request failed
            switch (resultCode) {
                case 201:
                    showErrorToast(data.getString(Intent.EXTRA_TEXT));
                    break;
                case 200:
                    // The stored flag holds whatever pushAlertOff is when the success result
                    // arrives. The same value goes back to the caller in the result intent,
                    // alongside the reload flag.
                    PreferenceManager.getDefaultSharedPreferences(this)
                            .edit()
                            .putBoolean("com.dortevik.extra.SET_PUSH_ALERT_OFF", this.pushAlertOff)
                            .apply();

                    showSnackbarMessage(data.getString(Intent.EXTRA_TEXT));
                    Intent intent = new Intent();
                    intent.putExtra("com.dortevik.extra.LOAD_FROM_SAMI", true);
                    intent.putExtra("com.dortevik.extra.SET_PUSH_ALERT_OFF", this.pushAlertOff);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }
}
