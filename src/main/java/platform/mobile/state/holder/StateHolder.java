package platform.mobile.state.holder;

import platform.mobile.core.model.user.ClientState;

/**
 * Gives the current client state to whoever reports it (e.g. analytics).
 */
public class StateHolder {

    public ClientState getState() {
        return app.core.AppState.appData == null ? null : app.core.AppState.appData.currentState;
    }
}
