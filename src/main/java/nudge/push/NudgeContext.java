package nudge.push;

import android.content.Context;

/**
 * The application context the nudge services and receivers work with; null until the app or a
 * nudge service sets it.
 */
public class NudgeContext {

    public static Context context;

    /** Small icon of the nudge notifications; 0 until the app sets one. */
    public static int icon;
}
