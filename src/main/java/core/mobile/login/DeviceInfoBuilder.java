/*
 * Gathers the device's maker, model, OS version, device id and screen size into a string map; each
 * build() call reads them again from Build, AppState.client and the context's display metrics.
 */
package core.mobile.login;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.AppState;

/**
 * Collects this device's details for the device info request: maker, model, OS version, device id
 * and screen size.
 */
public class DeviceInfoBuilder {

    public final Context context;

    public DeviceInfoBuilder(Context context) {
        this.context = context;
    }

    public Map<String, String> build() {
        // LinkedHashMap keeps insertion order, so the keys come out in the order they are put
        // below.
        Map<String, String> info = new LinkedHashMap<>();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("osversion", AppState.client.getOsVersion());
        info.put("did", AppState.client.getDeviceId());
        info.put("screenwidth", String.valueOf(metrics.widthPixels));
        info.put("screenheight", String.valueOf(metrics.heightPixels));
        // Density is the display scale factor as float text, e.g. 2.0f gives "2.0".
        info.put("screendensity", String.valueOf(metrics.density));
        return info;
    }
}
