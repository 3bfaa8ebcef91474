package core.mobile.model.entities.route;

import java.io.Serializable;

/**
 * RouteInfo for SplashScreen.
 */
public class RouteInfo implements Serializable {

	public String orgId;

	public String samiVersion;

	public String contentUrl;

	public String orgFeatureUrl;

	public android.net.Uri imageUrl;

	public String htmlUrl;

	public android.net.Uri samiUrl;

	public String webViewUrl;
}
