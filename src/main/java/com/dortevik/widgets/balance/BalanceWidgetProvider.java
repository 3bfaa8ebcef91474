/*
 * Draws each home screen widget as a title that launches the splash screen. App code can refresh
 * all placed widgets, which it does by broadcasting the standard update action to this provider.
 */
package com.dortevik.widgets.balance;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.dortevik.DH21377.R;
import com.dortevik.app.login.splashscreen.SplashScreen;

import app.login.AppContextProvider;
import core.mobile.app.settings.personalize.SyncInterval;

/**
 * Home screen balance widget: a tile that opens the app. Keeps the sync interval the user chose
 * and asks its widgets to update.
 */
public class BalanceWidgetProvider extends AppWidgetProvider {

    /** The sync interval the widgets refresh with. */
    public static SyncInterval syncInterval = SyncInterval.DISABLED;

    public static void updateSyncInterval(SyncInterval interval) {
        syncInterval = interval;
    }

    /** Sends an update to every widget of this provider. */
    public static void updateWidgets() {
        // Uses the context held by AppContextProvider, so callers need not pass one in.
        Context context = AppContextProvider.context;
        int[] ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, BalanceWidgetProvider.class));
        // No broadcast is sent when no widget of this provider is placed.
        if (ids.length == 0) {
            return;
        }
        // The explicit update action with the id list makes AppWidgetProvider route the broadcast
        // to onUpdate for those ids.
        Intent intent = new Intent(context, BalanceWidgetProvider.class)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        Intent open = new Intent(context, SplashScreen.class).setAction(Intent.ACTION_MAIN);
        // One pending intent serves all the widgets. FLAG_IMMUTABLE meets the mutability flag
        // newer platform versions require, and FLAG_UPDATE_CURRENT refreshes the extras of a
        // matching existing intent.
        PendingIntent pending = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        for (int id : ids) {
            // Each id gets fresh RemoteViews with the app name as its title and the tap action,
            // pushed with updateAppWidget.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.balance_widget);
            views.setTextViewText(R.id.widget_title, context.getString(R.string.app_name));
            views.setOnClickPendingIntent(R.id.widget_title, pending);
            manager.updateAppWidget(id, views);
        }
    }
}
