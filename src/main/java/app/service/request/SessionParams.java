package app.service.request;

import android.content.Intent;
import android.util.Base64;

import app.core.AppState;
import app.core.model.response.ImageResponse;
import app.core.params.ParamsRequest;
import app.core.params.api.ApiRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * What the request classes share: the session parameters every call sends ahead of its own, and
 * the server text the screens read from a successful result.
 */
public final class SessionParams {

    private SessionParams() {
    }


    /**
     * Builds the parameters every session call starts from: the base parameters, the device, the
     * OS version, the session token and the request fields of this run.
     *
     * @param apiRequest the request fields of this run
     * @return a new map the caller adds its own parameters to
     */
    public static Map<String, String> build(ApiRequest apiRequest) {
        final ParamsRequest request = new ParamsRequest(apiRequest);
        final Map<String, String> params = session();

        params.putAll(request.fields.toMap());
        return params;
    }


    /**
     * @return a new map of the base parameters, the device, the OS version and the session token,
     *         which the caller adds its own parameters to
     */
    public static Map<String, String> session() {
        final Map<String, String> params = AppState.buildBaseParams();

        params.put("olddid", AppState.client.getDeviceId());
        params.put("osversion", AppState.client.getOsVersion());
        params.put("session", AppState.client.session.token);
        return params;
    }


    /**
     * Puts the server's message of a successful response under {@link Intent#EXTRA_TEXT}, where
     * the screens read the text they show after an update. A failure already carries its text
     * there.
     *
     * @param response the response
     * @return the same response
     */
    public static ImageResponse withText(ImageResponse response) {
        if (response.isSuccess() && response.getMessage() != null) {
            response.extras.putString(Intent.EXTRA_TEXT, response.getMessage());
        }
        return response;
    }


    /**
     * @param value a parameter value
     * @return the value as text (bytes as Base64, dates as yyyy-MM-dd), or null for null
     */
    public static String text(Object value) {
        if (value instanceof Calendar) {
            value = ((Calendar) value).getTime();
        }
        if (value instanceof byte[]) {
            return Base64.encodeToString((byte[]) value, Base64.NO_WRAP);
        }
        if (value instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format((Date) value);
        }
        return value == null ? null : String.valueOf(value);
    }
}
