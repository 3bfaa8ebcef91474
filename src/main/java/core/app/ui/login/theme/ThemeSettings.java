package core.app.ui.login.theme;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.dortevik.DH21377.R;

import app.login.AppContextProvider;

/**
 * The login screen's settings: which login forms the bank offers (company login with a company
 * user name, an extra password, a separate business login) and which one the user used last.
 */
public class ThemeSettings {

    private static final ThemeSettings INSTANCE = new ThemeSettings();

    public final Context context = AppContextProvider.context;

    public boolean companyLogin;
    public boolean extraPasswordEnabled;
    public boolean businessLoginEnabled;

    public static ThemeSettings getInstance() {
        return INSTANCE;
    }

    public boolean isCompanyLogin() {
        return companyLogin;
    }

    public boolean isExtraPasswordEnabled() {
        return extraPasswordEnabled;
    }

    public boolean isBusinessLoginEnabled() {
        return businessLoginEnabled;
    }

    /** @return the login used last: 0 the standard login, 1 the business login */
    public int getLoginMode() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(context.getString(R.string.preference_key_last_login_method_used), 0);
    }
}
