package app.core.ui.session;

/**
 * Counts the app's activities that are currently started (visible to the user).
 */
public class ActiveSessions {

    private static final ActiveSessions INSTANCE = new ActiveSessions();

    /** Number of started activities. */
    public int count;

    public static ActiveSessions get() {
        return INSTANCE;
    }
}
