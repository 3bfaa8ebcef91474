package sdk.core.ui.alerts.delivery;

import android.content.Intent;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dortevik.DH21377.R;
import com.dortevik.app.alerts.activity.ConfigurePushActivity;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.core.service.strings.AppStrings;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * The push alert toggle: turns push alerts on or off on the server (request 4). While the system
 * blocks the app's notifications, turning it on opens the system's notification settings instead.
 */
public class PushToggleListener implements CompoundButton.OnCheckedChangeListener {

    /** Saves whether the server sends push alerts to this user. */
    public static class PushAlertCall extends SamiCall<ImageResponse> {

        public final boolean enabled;


        public PushAlertCall(boolean enabled) {
            super(4);
            this.enabled = enabled;
            errorCode = 104;
        }


        @Override
        public ImageResponse buildResult(ApiRequest apiRequest) {
            final Map<String, String> params = SessionParams.build(apiRequest);

            params.put("enabled", enabled ? "true" : "false");

            return new ImageResponse(ServerCall.request("savepushalert", params), false);
        }
    }


    public final ConfigurePushActivity activity;

    /** Whether the system lets the app post notifications. */
    public final boolean pushSettingEnabled;

    public final Switch pushToggle;


    public PushToggleListener(ConfigurePushActivity activity, boolean pushSettingEnabled, Switch pushToggle) {
        this.activity = activity;
        this.pushSettingEnabled = pushSettingEnabled;
        this.pushToggle = pushToggle;
    }


    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked && !pushSettingEnabled) {
            // Reset without this listener, so no request goes out for it.
            pushToggle.setOnCheckedChangeListener(null);
            pushToggle.setChecked(false);
            pushToggle.setOnCheckedChangeListener(this);
            activity.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
            return;
        }

        activity.pushAlertOff = !isChecked;
        activity.pushToggleDescription = AppStrings.instance.getString(isChecked
                ? R.string.alias_alerts_push_turned_on_accessibility_txt
                : R.string.alias_alerts_push_turned_off_accessibility_txt);
        pushToggle.setContentDescription(activity.pushToggleDescription);

        activity.getCallManager().execute(new PushAlertCall(isChecked));
    }
}
