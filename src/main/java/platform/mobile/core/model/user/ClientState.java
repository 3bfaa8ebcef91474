package platform.mobile.core.model.user;

import java.io.Serializable;

/**
 * Where the user's session stands (signed out, in a merchant flow, signed in ...) and who the
 * user is. Each kind of state is a subclass; this base counts as signed in.
 */
public class ClientState implements Serializable {

	public String username;

	public boolean isLoggedIn() {
		return !isLoggedOut();
	}

	public boolean isLoggedOut() {
		return false;
	}

	/** Forgets the user. */
	public void clear() {
		username = null;
	}
}
