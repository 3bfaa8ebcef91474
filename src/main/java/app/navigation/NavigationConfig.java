package app.navigation;

/**
 * Configuration the {@code Navigator} decides screens with.
 */
public interface NavigationConfig {
}
