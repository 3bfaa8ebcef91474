/*
 * On each broadcast, creates the preference wrapper once and keeps it, initializes EventLogger,
 * then passes the context and the saved "persistentNotiText" value (null if never saved) to w.a.
 */
package com.eltenix.nudge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import d.b0.w;

import nudge.push.EventLogger;
import nudge.push.PushPrefs;

/**
 * Restarts the persistent notification upon reboot.
 */
public class BootCompletedIntentReceiver extends BroadcastReceiver {
  public PushPrefs preferences = null;

  @Override public void onReceive(Context context, Intent intent) {
    if (this.preferences == null) {
      this.preferences = new PushPrefs(context);
    }
    EventLogger.initialize(context);
    w.a(context, this.preferences.prefs.getString("persistentNotiText", null));
  }
}
