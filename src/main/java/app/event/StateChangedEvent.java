package app.event;

import platform.mobile.core.model.user.ClientState;

/**
 * The client state after the stored session was cleared: no user is logged in.
 */
public class StateChangedEvent extends ClientState {
}
