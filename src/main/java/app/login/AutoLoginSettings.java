package app.login;

import android.content.Context;

import app.core.service.strings.AppStrings;

/**
 * Auto login settings: whether the bank offers auto login and whether the user turned it on.
 */
public class AutoLoginSettings {

    public final Context context;
    public final AppStrings config;

    public AutoLoginSettings(Context context) {
        this.context = context;
        this.config = AppStrings.instance;
    }

    /** @return true when the bank offers auto login */
    public boolean isAutoLoginAvailable() {
        return config.authSettings.autoLoginAvailable;
    }

    public boolean isAutoLoginEnabled() {
        return config.authSettings.autoLoginEnabled;
    }
}
