/*
 * Gives callers the app's default shared preferences, which the preference library also uses
 * unless it is told to use another file.
 */
package d.u;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * androidx.preference.PreferenceManager under its shrunk name.
 */
public final class j_2 {

    /**
     * Private, because only a static accessor is offered.
     */
    private j_2() {
    }

    /** PreferenceManager.getDefaultSharedPreferences. */
    public static SharedPreferences a(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
