package app.banking.platform;

import com.dortevik.DH21377.R;

/**
 * String resources of the platform's settings.
 */
public final class PlatformStrings {

    /** Preference key of the language the user chose. */
    public static final int preference_key_language = R.string.preference_key_language;
}
