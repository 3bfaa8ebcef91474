package app.model.util.resources;

import android.content.Context;

/**
 * ResourceUtils for LocationMapPresenter.
 */
public class ResourceUtils {

	public static int getIdentifier(Context context, String arg1, String colorName) {
		return 0;
	}
}
