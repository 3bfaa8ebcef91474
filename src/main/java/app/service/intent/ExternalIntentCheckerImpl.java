package app.service.intent;

import android.content.ComponentName;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

import app.login.AppContextProvider;
import app.navigation.NavigationRules;

/**
 * An intent is external when it names no component or package of this app. Also the navigation
 * rules: the tags in {@link #suppressedTags} are not shown without an active session.
 */
public class ExternalIntentCheckerImpl implements ExternalIntentChecker, NavigationRules {

    public final Set<String> suppressedTags = new HashSet<>();

    @Override
    public boolean isExternalIntent(Intent intent) {
        String ownPackage = AppContextProvider.context.getPackageName();
        ComponentName component = intent.getComponent();
        if (component != null) {
            return !ownPackage.equals(component.getPackageName());
        }
        return !ownPackage.equals(intent.getPackage());
    }

    @Override
    public boolean isSuppressed(String tag) {
        return suppressedTags.contains(tag);
    }
}
