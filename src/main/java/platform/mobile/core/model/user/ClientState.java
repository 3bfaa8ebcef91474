package platform.mobile.core.model.user;

import java.io.Serializable;

/**
 * ClientState for App.
 */
public class ClientState implements Serializable {

	public String username;

	private boolean loggedOut;

	public boolean isLoggedOut() {
		return loggedOut;
	}

	public void clear() {
	}

	private boolean loggedIn;

	public boolean isLoggedIn() {
		return loggedIn;
	}
}
