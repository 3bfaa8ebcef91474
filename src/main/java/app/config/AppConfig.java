package app.config;

import app.core.service.strings.AppStrings;

/**
 * Access to the shared {@link AppStrings} under the name the main menu reads it by.
 */
public class AppConfig {

    public static final AppStrings instance = AppStrings.instance;

    public static AppStrings getInstance() {
        return instance;
    }
}
