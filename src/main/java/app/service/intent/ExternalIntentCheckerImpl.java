package app.service.intent;

import android.content.ComponentName;
import android.content.Intent;

import com.dortevik.app.dashboard.DashboardActivity;
import com.dortevik.app.smartdashboard.SmartDashboardActivity;

import java.util.HashSet;
import java.util.Set;

import app.navigation.NavigationRules;

/**
 * An intent is external to the logged-out part of the app when it opens one of the app's session
 * screens (the dashboards that host the signed-in features); BaseActivity sends such an intent
 * through the login dialog while no session is held. Also the navigation rules: the tags in
 * {@link #suppressedTags} are not shown without an active session.
 */
public class ExternalIntentCheckerImpl implements ExternalIntentChecker, NavigationRules {

    /** Class names of the screens that need a session. */
    public static final Set<String> SESSION_SCREENS = new HashSet<>();

    static {
        SESSION_SCREENS.add(DashboardActivity.class.getName());
        SESSION_SCREENS.add(SmartDashboardActivity.class.getName());
    }

    public final Set<String> suppressedTags = new HashSet<>();

    @Override
    public boolean isExternalIntent(Intent intent) {
        ComponentName component = intent.getComponent();
        return component != null && SESSION_SCREENS.contains(component.getClassName());
    }

    @Override
    public boolean isSuppressed(String tag) {
        return suppressedTags.contains(tag);
    }
}
