package platform.mobile.core.model.user.states;

import platform.mobile.core.model.user.ClientState;

/**
 * The state before anyone has signed in.
 */
public class InitialState extends ClientState {

	@Override
	public boolean isLoggedOut() {
		return true;
	}
}
