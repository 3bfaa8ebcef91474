package platform.mobile.client.prefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Default values of the preferences, used while a preference was never saved.
 */
public class PrefsDefaults {

    public final Map<String, Object> values = new HashMap<>();

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }
}
