package app.core.model.data.session.state;

import platform.mobile.core.model.user.ClientState;

/**
 * The state after the user signed out.
 */
public class LoggedOutState extends ClientState {

	@Override
	public boolean isLoggedOut() {
		return true;
	}
}
