package app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;

import java.util.Collections;
import java.util.Set;

/**
 * Tells whether fingerprint login can be and is used on this device: the hardware, the enrolled
 * fingerprints, the user's setting, the saved fingerprint credentials and the accepted terms.
 */
@SuppressWarnings("deprecation")
public class FingerprintChecker {

    /** The fingerprint login setting, shared by all checkers. */
    public static class Config {
        public final Settings settings = new Settings();
    }

    public static class Settings {
        public boolean enabled;
    }

    private static final Config CONFIG = new Config();

    public final Context context;
    public final SharedPreferences preferences;

    public FingerprintChecker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences("fingerprint_login", Context.MODE_PRIVATE);
    }

    public Config getConfig() {
        return CONFIG;
    }

    private FingerprintManager manager() {
        return context.getSystemService(FingerprintManager.class);
    }

    /** @return true when the device has fingerprint hardware */
    public boolean isSupported() {
        FingerprintManager manager = manager();
        return manager != null && manager.isHardwareDetected();
    }

    public boolean isFingerprintAvailable() {
        return isSupported();
    }

    public boolean hasEnrolledFingerprints() {
        FingerprintManager manager = manager();
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /**
     * @return true when the user turned fingerprint login on (or this device keeps its enrollment
     * from an earlier run) and the device can use it
     */
    public boolean isEnabled() {
        return (CONFIG.settings.enabled || isRegistered()) && hasEnrolledFingerprints();
    }

    public boolean isFingerprintLoginEnabled() {
        return isEnabled();
    }

    /** @return true when the device can read fingerprints but none are enrolled yet */
    public boolean needsFingerprintEnrollment() {
        return isSupported() && !hasEnrolledFingerprints();
    }

    /** @return the number of credentials saved for fingerprint login */
    public int getSavedCredentialCount() {
        Set<String> saved = preferences.getStringSet("credentials", Collections.<String>emptySet());
        return saved.size();
    }

    /** @return true when this device is registered for fingerprint login */
    public boolean isRegistered() {
        return getSavedCredentialCount() > 0;
    }

    public boolean isTermsAccepted() {
        return preferences.getBoolean("terms_accepted", false);
    }

    /** Saves the fingerprint enrollment id the server gave this device as its credential. */
    public void save(byte[] enrollmentId) {
        preferences.edit().putStringSet("credentials", Collections.singleton(
                android.util.Base64.encodeToString(enrollmentId, android.util.Base64.NO_WRAP))).apply();
    }

    /** @return the saved enrollment id, or null when none is saved */
    public String getSavedCredential() {
        Set<String> saved = preferences.getStringSet("credentials", Collections.<String>emptySet());
        return saved.isEmpty() ? null : new String(android.util.Base64.decode(saved.iterator().next(),
                android.util.Base64.NO_WRAP), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Turns fingerprint login off and forgets the saved credentials. */
    public void disable() {
        CONFIG.settings.enabled = false;
        preferences.edit().remove("credentials").apply();
    }
}
