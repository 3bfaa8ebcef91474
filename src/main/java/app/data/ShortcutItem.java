package app.data;

import java.io.Serializable;

/**
 * One launcher shortcut the app can offer, as configured: its image, label, on/off flag and
 * precedence (all resource ids) and the screen it opens.
 */
public class ShortcutItem implements Serializable {

	/** Whether the shortcut works without signing in. */
	public final boolean noLoginRequired;
	public final int imageRes;
	public final int enabledFlagRes;
	public final int labelRes;
	/** Canonical name of the activity or fragment opened. */
	public final String target;
	public final int precedenceRes;
	/** Whether the target is a fragment shown inside the dashboard. */
	public final boolean hostedFragment;

	public ShortcutItem(boolean noLoginRequired, int imageRes, int enabledFlagRes, int labelRes,
			String target, int precedenceRes, boolean hostedFragment) {
		this.noLoginRequired = noLoginRequired;
		this.imageRes = imageRes;
		this.enabledFlagRes = enabledFlagRes;
		this.labelRes = labelRes;
		this.target = target;
		this.precedenceRes = precedenceRes;
		this.hostedFragment = hostedFragment;
	}
}
