package app.ui.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import app.base.fragment.NavigationKey;
import app.core.service.strings.AppStrings;
import app.strings.SessionInfo;

/**
 * Knows the screens a user may choose to start on, which one is chosen (kept in the default
 * preferences under the start-screen preference key, like the settings list), how often each was
 * opened by key during this run, and the install's client id sent with shutdown events.
 */
public class StartScreenRegistry {

    /**
     * Screens that can be opened by key. The key is also the stored preference value.
     */
    public enum StartScreen implements NavigationKey {
        ACCOUNTS("app.accountdetails.transactions.AccountDetailsFragment"),
        TRANSFERS("app.transfer.TransferFragment"),
        DEPOSITS("app.deposits.fragment.DepositsFragment"),
        BILLPAY("app.billpay.main.BillPayFragment"),
        STATEMENTS("app.statements.StatementsFragment"),
        SECURE_EMAIL("app.renlefen.SecureEmailFragment");

        /** Tag of the fragment that shows this screen (its canonical class name). */
        public final String fragmentName;

        StartScreen(String fragmentName) {
            this.fragmentName = fragmentName;
        }
    }

    /**
     * A start screen entry: the preference key it is stored under and the fragment it opens.
     */
    public static final class Screen {
        public final String key;
        public final String screenName;

        public Screen(String key, String screenName) {
            this.key = key;
            this.screenName = screenName;
        }
    }

    private static final StartScreenRegistry INSTANCE = new StartScreenRegistry();

    /** All start screens by key, in menu order. */
    public final Map<String, Screen> screens = new LinkedHashMap<>();

    /** Set once the user has logged in during this run. */
    public boolean loggedIn;

    /** Key of the chosen start screen. */
    public String screenKey;

    /** Same as screenKey; kept for the settings screen. */
    public String currentScreenKey;

    private final Map<String, Integer> usage = new LinkedHashMap<>();

    private String clientId;

    public StartScreenRegistry() {
        for (StartScreen screen : StartScreen.values()) {
            screens.put(screen.name(), new Screen(screen.fragmentName, screen.fragmentName));
        }
        screenKey = StartScreen.ACCOUNTS.fragmentName;
        currentScreenKey = screenKey;
    }

    public static StartScreenRegistry get() {
        return INSTANCE.load();
    }

    public static StartScreenRegistry getInstance() {
        return get();
    }

    private StartScreenRegistry load() {
        if (App.instance != null) {
            String stored = preferences().getString(App.instance.getString(R.string.preference_key_startscreen), null);
            if (stored != null && find(stored) != null) {
                screenKey = stored;
                currentScreenKey = stored;
            }
        }
        return this;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.instance);
    }

    private Screen find(String key) {
        for (Screen screen : screens.values()) {
            if (screen.key.equals(key)) {
                return screen;
            }
        }
        return null;
    }

    /**
     * The screen stored under the key, or the accounts screen when the key is unknown.
     */
    public Screen getScreen(String key) {
        Screen screen = key == null ? null : find(key);
        return screen != null ? screen : screens.get(StartScreen.ACCOUNTS.name());
    }

    public String getStartScreenKey() {
        return screenKey;
    }

    /** Fragment tag of the chosen start screen. */
    public String getFragmentName() {
        return getScreen(screenKey).screenName;
    }

    /** Records that the screen was opened by key. */
    public void register(StartScreen screen) {
        Integer count = usage.get(screen.name());
        usage.put(screen.name(), count == null ? 1 : count + 1);
    }

    public Screen resolve(StartScreen screen) {
        return screens.get(screen.name());
    }

    /** Chooses the start screen by key and stores the choice. */
    public void setStartScreen(String key) {
        screenKey = key;
        currentScreenKey = key;
        if (App.instance != null) {
            preferences().edit().putString(App.instance.getString(R.string.preference_key_startscreen), key).apply();
        }
    }

    /** Clears the screen usage counted so far. */
    public void reset() {
        usage.clear();
    }

    /** Screen usage as a JSON object of screen name to open count. */
    public String getScreenUsage() {
        return new JSONObject(usage).toString();
    }

    public SessionInfo getSession() {
        return AppStrings.instance.session;
    }

    /** Random id made once per install and kept in the default preferences. */
    public String getClientId() {
        if (clientId == null) {
            Context context = App.instance;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            clientId = preferences.getString("com.dortevik.CLIENT_ID", null);
            if (clientId == null) {
                clientId = UUID.randomUUID().toString();
                preferences.edit().putString("com.dortevik.CLIENT_ID", clientId).apply();
            }
        }
        return clientId;
    }
}
