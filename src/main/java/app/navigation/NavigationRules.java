package app.navigation;

/**
 * Navigation configuration that can hold back screens while no session is active.
 */
public interface NavigationRules extends NavigationConfig {

    /** True when the screen with the tag is not shown without an active session. */
    boolean isSuppressed(String tag);
}
