package app.data.telvilia;

import java.io.Serializable;

/**
 * The user's rewards programme status as last loaded: whether they are enrolled and activated,
 * with the server's status code and messages. One shared instance.
 */
public class TelviLiaStatus implements Serializable {

	private static final TelviLiaStatus INSTANCE = new TelviLiaStatus();

	public String statusCode;
	public boolean enrolled;
	public boolean activated;
	public String activationInfo;
	public String message;

	public static TelviLiaStatus getInstance() {
		return INSTANCE;
	}
}
