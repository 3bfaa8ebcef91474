package app.util;

import android.text.TextUtils;

import app.core.domain.banking.support.view.utils.Analytics;

/**
 * Small helpers of the main menu.
 */
public class AppUtils {

    /** @return the tracker the menu's events go to */
    public static Analytics.EventTracker analytics() {
        return Analytics.getTracker();
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
