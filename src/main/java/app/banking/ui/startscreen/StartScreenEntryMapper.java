/*
 * Turns a start screen into its settings label. It uses the first StartScreen constant whose
 * fragmentName equals the screen's key, or else the key itself.
 */
package app.banking.ui.startscreen;

import java.util.Locale;

import app.ui.theme.StartScreenRegistry;

import j.o.o;

/**
 * Maps a start screen to the label shown in the settings list, e.g. "Secure email".
 */
public final class StartScreenEntryMapper implements o {

    public final StartScreenRegistry registry;

    public StartScreenEntryMapper(StartScreenRegistry registry) {
        this.registry = registry;
    }

    @Override
    public Object a(Object item) {
        StartScreenRegistry.Screen screen = (StartScreenRegistry.Screen) item;
        for (StartScreenRegistry.StartScreen known : StartScreenRegistry.StartScreen.values()) {
            if (known.fragmentName.equals(screen.key)) {
                // A constant named SECURE_EMAIL becomes "secure email", and the next line makes it
                // "Secure email". Locale.US keeps the lowercasing the same whatever the device
                // language.
                String words = known.name().replace('_', ' ').toLowerCase(Locale.US);
                return Character.toUpperCase(words.charAt(0)) + words.substring(1);
            }
        }
        // Keys no known start screen matches are shown raw.
        return screen.key;
    }
}
