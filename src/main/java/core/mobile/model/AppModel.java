package core.mobile.model;

import java.io.Serializable;

/**
 * The app model data that SplashScreen reads and fills in.
 */
public class AppModel implements Serializable {

	public static app.core.AppData data;
}
