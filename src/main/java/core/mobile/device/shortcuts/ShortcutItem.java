package core.mobile.device.shortcuts;

import java.io.Serializable;

import java.util.List;

/**
 * ShortcutItem for SplashScreen.
 */
public class ShortcutItem implements Serializable {

	public static java.util.List<core.mobile.device.shortcuts.ShortcutItem> defaults(app.data.ShortcutItem[] shortcuts) {
		return null;
	}

	public static List<core.mobile.device.shortcuts.ShortcutItem> fromShortcuts(app.data.ShortcutItem[] shortcuts) {
		return null;
	}
}
