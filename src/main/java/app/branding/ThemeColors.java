package app.branding;

import java.util.HashMap;
import java.util.Map;

/**
 * Colours of the server's theme by name; they take precedence over the app's colours of the same
 * name.
 */
public class ThemeColors {

    public final Map<String, Integer> colors = new HashMap<>();

    /** @return the theme's colour of the name, or null when the theme has none */
    public Integer getColor(String name) {
        return colors.get(name);
    }
}
