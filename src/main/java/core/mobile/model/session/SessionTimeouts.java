package core.mobile.model.session;

import java.io.Serializable;

/**
 * SessionTimeouts for SplashScreen.
 */
public class SessionTimeouts implements Serializable {

	public static long sessionTimeoutMs;

	public static String warningTimeoutMs;

	public static String logoutTimeoutMs;
}
