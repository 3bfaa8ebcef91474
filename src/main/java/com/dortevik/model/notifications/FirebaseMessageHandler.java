/*
 * Handles Firebase Cloud Messaging events. The parent class saves each new token, which is also
 * passed to c_2.k.a. Each data message goes either to c_2.k.a or to a local notification that
 * opens SplashScreen.
 */
package com.dortevik.model.notifications;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.dortevik.DH21377.R;
import com.dortevik.app.login.splashscreen.SplashScreen;

import app.core.service.strings.AppStrings;
import core.app.util.NotificationHelper;

import nudge.push.c_2;

import org.json.JSONObject;

public class FirebaseMessageHandler extends FirebaseTokenGenerator {

	@Override
	public void onNewToken(String token) {
		// Kept as the token generator keeps it, and registered with the nudge push service.
		super.onNewToken(token);
		c_2.k.a(token);
	}

	@Override
	public void onMessageReceived(RemoteMessage message) {

		if (message.getData() != null) {
			// optBoolean reads a missing key as false and accepts the string "true", which matters
			// because data values arrive as strings.
			if (AppStrings.instance.isEnabled(R.string.alias_is_gps_marketing_enabled) && new JSONObject(message.getData()).optBoolean("isNudge")) {
				c_2.k.a(message);
			} else {
				showNotification(message.getData().get("title"), message.getData().get("body"));
			}
		}
	}

	public void showNotification(String title, String message) {
		NotificationHelper notificationHelper = new NotificationHelper(this);

		Intent intent = new Intent(this, SplashScreen.class);
		intent.setAction("com.dortevik.intent.action.ACTION_LAUNCH_FROM_NOTIFICATION");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		notificationHelper.show(title, message, intent);
	}
}
