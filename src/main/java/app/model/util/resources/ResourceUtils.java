package app.model.util.resources;

import android.content.Context;

/**
 * Resource utils helpers used by LocationMapPresenter.
 */
public class ResourceUtils {

	/** @return the id of the named resource of the type ("color", "string" ...), or 0 */
	public static int getIdentifier(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
