/*
 * Wraps one SharedPreferences. Reads pass the caller's default straight through, and each write
 * opens its own editor and applies one key, which updates memory at once and saves to disk
 * asynchronously.
 */
package platform.mobile.client.prefs;

import android.content.SharedPreferences;

/**
 * Reads and writes values in the app's shared preferences.
 */
public class PrefsStorage {

    public final SharedPreferences preferences;

    public PrefsStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The getters cannot tell a saved value from the default, but this can.
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
