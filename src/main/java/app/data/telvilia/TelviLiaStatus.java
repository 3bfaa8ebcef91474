package app.data.telvilia;

import java.io.Serializable;

/**
 * TelviLiaStatus for ButtonClickHandler.
 */
public class TelviLiaStatus implements Serializable {

	public static Object getInstance() {
		return null;
	}
}
