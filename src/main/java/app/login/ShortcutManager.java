package app.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;

import com.dortevik.app.login.splashscreen.SplashScreen;

import java.util.ArrayList;
import java.util.List;

import core.mobile.device.shortcuts.ShortcutItem;

/**
 * Publishes the app's launcher shortcuts. Each opens the splash screen with the extra the splash
 * screen routes by: a screen usable before login as a dialog, else a dashboard fragment or an
 * activity opened after login; an account shortcut also names its account.
 */
public class ShortcutManager {

    /** Replaces the app's dynamic shortcuts with the items, in their rank order. */
    public static void setShortcuts(Context context, List<ShortcutItem> items) {
        android.content.pm.ShortcutManager manager = context.getSystemService(android.content.pm.ShortcutManager.class);
        if (manager == null) {
            return;
        }
        List<ShortcutInfo> shortcuts = new ArrayList<>();
        int max = manager.getMaxShortcutCountPerActivity();
        for (ShortcutItem item : items) {
            if (shortcuts.size() >= max) {
                break;
            }
            shortcuts.add(new ShortcutInfo.Builder(context, item.id)
                    .setShortLabel(item.label)
                    .setIcon(Icon.createWithResource(context, context.getApplicationInfo().icon))
                    .setRank(shortcuts.size())
                    .setIntent(createIntent(context, item))
                    .build());
        }
        manager.setDynamicShortcuts(shortcuts);
    }

    private static Intent createIntent(Context context, ShortcutItem item) {
        Intent intent = new Intent(context, SplashScreen.class).setAction(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (item.noLoginRequired) {
            intent.putExtra("com.dortevik.intent.extra.DIALOG_FROM_SHORTCUT_TO_LAUNCH_BEFORE_LOGIN", item.target);
        } else if (item.hostedFragment) {
            intent.putExtra("com.dortevik.intent.extra.FRAGMENT_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN", item.target);
        } else {
            intent.putExtra("com.dortevik.intent.extra.ACTIVITY_FROM_SHORTCUT_TO_LAUNCH_AFTER_LOGIN", item.target);
        }
        if (item.accountNumber != null) {
            intent.putExtra("com.dortevik.extra.ACCOUNT_NUMBER", item.accountNumber);
        }
        return intent;
    }
}
