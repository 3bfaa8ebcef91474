package sdk.core.data.request;

import com.dortevik.app.alerts.activity.ConfigureEmailActivity;
import com.dortevik.app.alerts.activity.ConfigureSmsActivity;

import app.core.model.response.ImageResponse;
import app.service.request.LoadCall;

import org.json.JSONObject;

/**
 * Loads where the user's alerts are delivered: the alert email addresses, the SMS numbers and
 * whether each is activated, and whether push alerts are on. The result comes back as request 1
 * with each value under the extra the delivery screen that shows it reads.
 */
public class AlertDeliveryRequest extends LoadCall {

    public AlertDeliveryRequest() {
        super(1, "alerts");
    }


    @Override
    protected void read(JSONObject json, ImageResponse response) throws Exception {
        final String email = ConfigureEmailActivity.class.getCanonicalName();
        final String sms = ConfigureSmsActivity.class.getCanonicalName();

        response.extras.putString(email + "primary_value", json.optString("emailAddress"));
        response.extras.putString(email + "secondary_value", json.optString("secondaryEmailAddress"));
        response.extras.putString(sms + "primary_value", json.optString("primarySmsNumber"));
        response.extras.putString(sms + "secondary_value", json.optString("secondarySmsNumber"));
        response.extras.putBoolean(ConfigureSmsActivity.PRIMARY_ACTIVATED_KEY, json.optBoolean("primarySmsActivated"));
        response.extras.putBoolean(ConfigureSmsActivity.SECONDARY_ACTIVATED_KEY, json.optBoolean("secondarySmsActivated"));
        response.extras.putBoolean("com.dortevik.extra.SET_PUSH_ALERT_OFF", !json.optBoolean("pushEnabled", true));
    }
}
