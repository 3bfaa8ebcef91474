package com.dortevik.app.login.config;

import core.app.ui.login.theme.ThemeSettings;

/**
 * The login forms the bank offers, as the login dialog reads them from {@link ThemeSettings}.
 */
public class LoginConfig {

    private static final LoginConfig INSTANCE = new LoginConfig();

    public static LoginConfig getInstance() {
        return INSTANCE;
    }

    /** @return the login used last: 0 the standard login, 1 the business login */
    public int getLoginMode() {
        return ThemeSettings.getInstance().getLoginMode();
    }

    public boolean isBusinessEnabled() {
        return ThemeSettings.getInstance().isBusinessLoginEnabled();
    }

    public boolean isExtraPasswordEnabled() {
        return ThemeSettings.getInstance().isExtraPasswordEnabled();
    }

    /** @return true when the company user name is asked for too */
    public boolean isExtraUsernameEnabled() {
        return ThemeSettings.getInstance().isCompanyLogin();
    }
}
