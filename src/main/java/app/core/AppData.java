package app.core;

import java.util.EnumMap;
import java.util.Map;

import app.core.callback.CallbackState;
import app.core.service.strings.AppStrings;
import core.mobile.model.AppModel;
import platform.mobile.core.model.user.ClientState;

/**
 * The app's data: organization, versions, the current client state and session, and the error
 * messages by category. The one created at start is published as {@link AppState#current} (and
 * {@link AppState#instance}, {@code AppStrings.instance.appData}, {@code AppModel.data}): App only
 * assigns {@link AppState#appData}.
 */
public class AppData {

    /** Categories of the general error messages. */
    public enum ErrorCategory {
        GENERAL_1,
        GENERAL_2
    }

    /**
     * Whether a server session is active. While it is, the session is also "locked" in: screens
     * that need a session open without asking for a login.
     */
    public static class SessionState {
        public boolean active;

        public boolean isActive() {
            return active;
        }

        public boolean isSessionActive() {
            return active;
        }

        public boolean isSessionLocked() {
            return active;
        }
    }

    public String organization;
    public String cmsRoute;
    public String osVersion;
    public String appVersion;
    public String version;
    public String imageUrl;
    public boolean refreshPending;
    public boolean enabled;
    public String primaryPhoneNumber;
    public String secondaryPhoneNumber;

    /** Alias resource of each error category's message. */
    public final Map<ErrorCategory, Integer> errorCodes = new EnumMap<>(ErrorCategory.class);

    /** Default text of each error category's message. */
    public final Map<ErrorCategory, String> errorMessages = new EnumMap<>(ErrorCategory.class);

    public final SessionState session = new SessionState();
    public final SessionState sessionState = session;

    /** The current client state, under the names the screens use. */
    public ClientState currentState;
    public ClientState state;
    public ClientState clientState;

    public AppData() {
        AppState.current = this;
        AppState.instance = this;
        AppStrings.instance.appData = this;
        AppModel.data = this;
    }

    /** Sets the client state; the session counts as active while the state is logged in. */
    public void setState(ClientState newState, CallbackState callbacks) {
        currentState = newState;
        state = newState;
        clientState = newState;
        session.active = newState.isLoggedIn();
        callbacks.active = session.active;
    }

    /** @return the content segment (the cms route) that mobile config is asked for */
    public String getSegment() {
        return cmsRoute;
    }
}
