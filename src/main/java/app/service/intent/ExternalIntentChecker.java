package app.service.intent;

import android.content.Intent;

import app.navigation.NavigationConfig;

/**
 * Tells whether an intent leaves the app.
 */
public interface ExternalIntentChecker extends NavigationConfig {

    boolean isExternalIntent(Intent intent);
}
