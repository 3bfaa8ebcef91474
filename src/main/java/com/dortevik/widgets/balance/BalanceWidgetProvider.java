package com.dortevik.widgets.balance;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.login.AppContextProvider;
import core.mobile.app.settings.personalize.SyncInterval;

/**
 * Home screen balance widget. Keeps the sync interval the user chose and asks its widgets to
 * update.
 */
public class BalanceWidgetProvider extends AppWidgetProvider {

    /** The sync interval the widgets refresh with. */
    public static SyncInterval syncInterval = SyncInterval.DISABLED;

    public static void updateSyncInterval(SyncInterval interval) {
        syncInterval = interval;
    }

    /** Sends an update to every widget of this provider. */
    public static void updateWidgets() {
        Context context = AppContextProvider.context;
        int[] ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, BalanceWidgetProvider.class));
        if (ids.length == 0) {
            return;
        }
        Intent intent = new Intent(context, BalanceWidgetProvider.class)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }
}
