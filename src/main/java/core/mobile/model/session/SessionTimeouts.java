package core.mobile.model.session;

import java.io.Serializable;

/**
 * The session timeouts data that SplashScreen reads and fills in.
 */
public class SessionTimeouts implements Serializable {

	public static long sessionTimeoutMs;

	public static long warningTimeoutMs;

	public static long logoutTimeoutMs;
}
