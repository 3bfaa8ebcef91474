package app.login;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;

/**
 * Reads the settings for pin session login.
 */
public final class PinSessionSettings {

    public final AppStrings config;

    public PinSessionSettings() {
        // Holds the shared AppStrings instance that exists at construction time.
        this.config = AppStrings.StringResources;
    }

    /**
     * Checks whether pin session login is enabled.
     */
    public boolean isPinSessionEnabled() {
        // Both the feature flag, with false passed as its fallback, and the bank's offer (from the
        // start-up configuration) must be true.
        return this.config.isFeatureEnabled(R.string.alias_is_pinsession_enabled, false)
                && this.config.settings.pinSessionAvailable;
    }

    /**
     * Checks whether pin session login is enabled together with its automatic login.
     */
    public boolean isPinSessionAutoLoginEnabled() {
        // Auto-login also requires pin session login itself to be enabled, and PIN login turned on
        // for this device.
        return isPinSessionEnabled()
                && this.config.settings.pinLoginEnabled;
    }
}
