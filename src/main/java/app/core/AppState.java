package app.core;

import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.callback.CallbackState;
import app.core.model.data.session.state.LoggedOutState;
import app.core.service.strings.AppStrings;
import app.login.AppContextProvider;
import app.model.marketing.MessageGroup;
import app.service.request.AccountDetailsCalls;
import app.strings.SessionInfo;
import lombok.SneakyThrows;
import platform.mobile.core.model.user.ClientState;
import platform.mobile.state.config.Dispatcher;

/**
 * Global app state: the app data, the config dispatcher, the callback state, this device's client
 * info and the listeners told when the client state changes.
 */
public class AppState {

    /** Told when the client state changes. */
    public interface StateListener {
        void onStateChanged(ClientState newState);
    }

    /** This device and its current session token. */
    public static class Client {
        public final String osVersion = Build.VERSION.RELEASE;
        public final Session session = new Session();

        public String getDeviceId() {
            return Settings.Secure.getString(AppContextProvider.context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        public String getOsVersion() {
            return osVersion;
        }
    }

    /** The server session token, null when there is none. */
    public static class Session {
        public String token;
    }

    public static AppData appData;
    /** The latest app data created (set by its constructor). */
    public static AppData current;
    public static AppData instance;
    public static Dispatcher dispatcher;
    public static CallbackState callbackState;
    public static final Client client = new Client();
    public static final List<StateListener> listeners = new ArrayList<>();

    /** Tells every listener the current client state. */
    public static void notifyStateChanged() {
        ClientState state = appData == null ? null : appData.currentState;
        for (StateListener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(state);
        }
    }

    private static long sessionCount;

    /**
     * Opens the start-up session once start-up has reached the server: the session that every
     * screen but the splash needs, which holds the marketing messages the server sent.
     */
    public static SessionInfo startSession(List<MessageGroup> marketingMessages) {
        AppStrings strings = AppStrings.instance;
        SessionInfo session = new SessionInfo();
        session.id = ++sessionCount;
        session.sessionId = client.session.token;
        session.marketingMessages.groups.addAll(marketingMessages);
        strings.session = session;
        strings.sessionToken = session;
        return session;
    }

    /**
     * Keeps the session token the server sent (null: the session ended): the client's token, the
     * token of the current session of {@link AppStrings} (which gets a new local id for each token,
     * so that screens reset) and the client state of the app data (signed in, or signed out). Tells the listeners when asked to.
     */
    public static void updateState(String sessionToken, boolean notify) {
        client.session.token = sessionToken;
        AppStrings strings = AppStrings.instance;
        if (strings.session == null) {
            startSession(new ArrayList<>());
        } else {
            strings.session.id = ++sessionCount;
            strings.session.sessionId = sessionToken;
        }
        if (appData != null) {
            appData.setState(sessionToken != null ? new ClientState() : new LoggedOutState(), callbackState);
        }
        if (notify) {
            notifyStateChanged();
        }
    }

    /**
     * Keeps a successful sign-in's answer: its session token, the customer's name and last
     * sign-in, then loads the customer's accounts, which the dashboard shows first. Runs on the
     * sign-in call's background thread.
     */
    @SneakyThrows
    public static void signIn(Map<String, String> fields) {
        updateState(fields.get("session"), false);
        // The signed-in user, for whom the app schedules its shutdown check.
        if (appData != null) {
            appData.currentState.username = fields.get("username");
        }
        notifyStateChanged();
        AppStrings.instance.session.displayName = fields.get("displayName");
        AppStrings.instance.login.lastLoginDate = fields.get("lastLoginDate");
        // Whether the user turned auto login on (the login type setting kept by the server).
        AppStrings.instance.authSettings.autoLoginEnabled = "true".equals(fields.get("autoLogin"));
        new AccountDetailsCalls().call();
    }

    /** @return the parameters every server request carries */
    public static Map<String, String> buildBaseParams() {
        Map<String, String> params = new LinkedHashMap<>();
        if (appData != null) {
            params.put("org", appData.organization);
            params.put("version", appData.version);
            params.put("appversion", appData.appVersion);
        }
        params.put("platform", "android");
        return params;
    }

    public static Map<String, String> createParameterMap() {
        return buildBaseParams();
    }
}
