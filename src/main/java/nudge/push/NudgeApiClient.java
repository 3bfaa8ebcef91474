package nudge.push;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Client of the NudgeCore service: asks which actions apply to the user at a place and time.
 */
public class NudgeApiClient {

    public final TokendealerClient tokendealer;


    public NudgeApiClient(Context context) {
        this.tokendealer = new TokendealerClient(context);
    }


    /**
     * Asks for the actions that apply at a location now.
     *
     * @param latitude the latitude, in degrees
     * @param longitude the longitude, in degrees
     * @param speed the speed, in m/s
     * @param organizationId the user's organization id
     * @param userId the user's id
     * @param callback gets the service's answer
     */
    public void fetchActions(String latitude, String longitude, String speed, String organizationId,
                             String userId, TokenResultCallback callback) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        final HashMap<String, String> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("speed", speed);
        params.put("organization_id", organizationId);
        params.put("user_id", userId);
        params.put("datetime", format.format(new Date()));

        tokendealer.request("NudgeCore",
                "actions-by-location-and-datetime",
                1, // POST
                params,
                callback);
    }
}
