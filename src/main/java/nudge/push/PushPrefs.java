/*
 * Opens the private SharedPreferences file where PushTokenManager reads the user id and stores
 * token data.
 */
package nudge.push;

import android.content.Context;
import android.content.SharedPreferences;

public class PushPrefs {
    public SharedPreferences prefs;

    public PushPrefs(Context context) {
        prefs = context.getSharedPreferences("nudgeSharedPreferences", Context.MODE_PRIVATE);
    }
}
