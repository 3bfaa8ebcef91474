package app.banking.platform;

import android.content.Context;

import java.util.List;

import app.login.ShortcutManager;
import core.mobile.device.shortcuts.ShortcutItem;

/**
 * Publishes the launcher shortcuts chosen in the settings.
 */
public class AppShortcutUpdater {

    public static void update(Context context, List<ShortcutItem> items) {
        ShortcutManager.setShortcuts(context, items);
    }
}
