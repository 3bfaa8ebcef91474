/*
 * Holds the route fields as a serializable value. The two Uri fields are transient because
 * android.net.Uri is not Serializable, so writeObject and readObject carry them as strings after
 * the default fields.
 */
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

	public transient android.net.Uri imageUrl;

	public String htmlUrl;

	public transient android.net.Uri samiUrl;

	public String webViewUrl;

	private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
		out.defaultWriteObject();
		// A null Uri is written as a null string, so readObject restores null instead of parsing
		// it.
		out.writeObject(imageUrl == null ? null : imageUrl.toString());
		out.writeObject(samiUrl == null ? null : samiUrl.toString());
	}

	private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Reads must follow the write order: the image string first, then the sami string.
		String image = (String) in.readObject();
		String sami = (String) in.readObject();
		imageUrl = image == null ? null : android.net.Uri.parse(image);
		samiUrl = sami == null ? null : android.net.Uri.parse(sami);
	}
}
