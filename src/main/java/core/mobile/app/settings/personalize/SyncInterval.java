package core.mobile.app.settings.personalize;

import android.content.Context;

import com.dortevik.DH21377.R;

/**
 * Choices of the background balance sync interval, stored in the preferences by value. The
 * first constant is the default.
 */
public enum SyncInterval {
    DISABLED("Disabled", "0", 0L),
    FIFTEEN_MINUTES("15 minutes", "900", 900L),
    THIRTY_MINUTES("30 minutes", "1800", 1800L),
    ONE_HOUR("1 hour", "3600", 3600L),
    SIX_HOURS("6 hours", "21600", 21600L);

    public final String label;
    public final String value;
    public final long seconds;

    SyncInterval(String label, String value, long seconds) {
        this.label = label;
        this.value = value;
        this.seconds = seconds;
    }

    /** @return the interval stored under the value, the default when there is none */
    public static SyncInterval fromValue(String value) {
        for (SyncInterval interval : values()) {
            if (interval.value.equals(value)) {
                return interval;
            }
        }
        return values()[0];
    }

    /** @return the interval the user chose */
    public static SyncInterval current(Context context) {
        return fromValue(androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.preference_key_sync_interval), null));
    }

    public static SyncInterval from(Context context) {
        return current(context);
    }
}
