package core.mobile.model;

import java.io.Serializable;

/**
 * AppModel for SplashScreen.
 */
public class AppModel implements Serializable {

	public static app.core.AppData data;
}
