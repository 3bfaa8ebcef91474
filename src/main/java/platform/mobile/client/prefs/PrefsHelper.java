/*
 * Reads ask PrefsStorage for the key and pass the value from PrefsDefaults as the fallback. Writes
 * go straight to storage and never touch the defaults.
 */
package platform.mobile.client.prefs;

/**
 * Saves and reads preference values, falling back to the defaults for values never saved.
 */
public class PrefsHelper {

    public final PrefsStorage storage;
    public final PrefsDefaults defaults;

    public PrefsHelper(PrefsStorage storage, PrefsDefaults defaults) {
        this.storage = storage;
        this.defaults = defaults;
    }

    public String getString(String key) {
        return storage.getString(key, defaults.getString(key));
    }

    public void putString(String key, String value) {
        storage.putString(key, value);
    }

    public boolean getBoolean(String key) {
        // A key that is neither saved nor given a default reads as false, because PrefsDefaults
        // parses the string "null".
        return storage.getBoolean(key, defaults.getBoolean(key));
    }

    public void putBoolean(String key, boolean value) {
        storage.putBoolean(key, value);
    }
}
