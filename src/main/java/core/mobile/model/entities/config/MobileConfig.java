package core.mobile.model.entities.config;

import java.io.Serializable;

/**
 * MobileConfig for SplashScreen.
 */
public class MobileConfig implements Serializable {

	public String config;
}
