package core.mobile.model.entities.config;

import java.io.Serializable;

/**
 * The mobile config data that SplashScreen reads and fills in.
 */
public class MobileConfig implements Serializable {

	public String config;
}
