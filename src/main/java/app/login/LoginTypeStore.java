package app.login;

import android.content.Context;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;

/**
 * Persists login types values across app sessions.
 */
public final class LoginTypeStore {

    public final Context context;
    public final AutoLoginSettings loginSettings;
    public final FingerprintChecker securitySettings;

    public LoginTypeStore(Context context) {
        // Keeps the application context, so the store does not hold on to the caller's context.
        this.context = context.getApplicationContext();
        this.securitySettings = new FingerprintChecker(this.context);
        this.loginSettings = new AutoLoginSettings(this.context);
    }

    /**
     * Loads the previously stored type.
     */
    public LoginType loadLoginType() {
        // Fetch the requested type
        final String serializedType = d.u.j_2.a(this.context)
                .getString(this.getPreferenceKey(), null);

        // A missing preference gives DEFAULT, but a stored name that matches no constant still
        // makes parse throw.
        final LoginType requestedLoginType = serializedType != null
                ? LoginType.parse(serializedType)
                : LoginType.DEFAULT;

        // Ensure it's still valid
        if (this.securitySettings.isEnabled() == (requestedLoginType == LoginType.FINGERPRINTLOGIN)
                && this.loginSettings.isAutoLoginEnabled() == (requestedLoginType == LoginType.AUTOLOGIN)) {
            return requestedLoginType;
        } else {
            this.saveLoginType(LoginType.DEFAULT);
            return LoginType.DEFAULT;
        }
    }

    /**
     * Stores the key needed to fetch the specified type.
     */
    public void saveLoginType(LoginType type) {
        d.u.j_2.a(this.context).edit()
                .putString(this.getPreferenceKey(), LoginType.nameOf(type))
                .apply();

        // Notify the valid type
        this.securitySettings.getConfig().settings.enabled = type == LoginType.FINGERPRINTLOGIN;
        // The enabled flag is written before disable(), so for any type other than
        // FINGERPRINTLOGIN the fingerprint checker ends up off.
        if (type != LoginType.FINGERPRINTLOGIN){
            this.securitySettings.disable();
        }
        // Notify the valid type
        final AppStrings config = this.loginSettings.config;
        // When config is null, only the preference changes and the auto-login flag is left as it
        // was.
        if (config != null) {
            config.authSettings.autoLoginEnabled = type == LoginType.AUTOLOGIN;
        }
    }

    /**
     * Resolves the corresponding preference key name.
     */
    public String getPreferenceKey() {
        return this.context.getString(R.string.preference_key_login_type);
    }
}
