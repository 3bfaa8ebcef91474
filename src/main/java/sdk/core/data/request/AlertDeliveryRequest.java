package sdk.core.data.request;

import com.dortevik.app.alerts.activity.ConfigureEmailActivity;
import com.dortevik.app.alerts.activity.ConfigureSmsActivity;

import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads where the user's alerts are delivered: the alert email addresses, the SMS numbers and
 * whether each is activated, and whether push alerts are on. The result comes back as request 1
 * with each value under the extra the delivery screen that shows it reads.
 */
public class AlertDeliveryRequest extends EndpointCall {

    public AlertDeliveryRequest() {
        super(1, "alerts", false);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            final JSONObject json = new JSONObject(response.body());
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
        return response;
    }
}
