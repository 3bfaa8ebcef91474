package app.service.intent;

import android.content.Intent;

import app.navigation.NavigationConfig;

/**
 * Tells whether an intent opens a screen outside the logged-out part of the app (one that needs a
 * session).
 */
public interface ExternalIntentChecker extends NavigationConfig {

    boolean isExternalIntent(Intent intent);
}
