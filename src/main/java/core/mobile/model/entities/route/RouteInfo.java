package core.mobile.model.entities.route;

import java.io.Serializable;

/**
 * The route info data that SplashScreen reads and fills in.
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
