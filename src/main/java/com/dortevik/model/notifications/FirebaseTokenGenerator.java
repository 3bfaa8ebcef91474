/*
 * Keeps the current Firebase messaging token in default shared preferences. The token is fetched
 * when the service is created, and every refreshed token is stored through saveToken.
 */
package com.dortevik.model.notifications;

import androidx.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FirebaseTokenGenerator extends FirebaseMessagingService {

	@Override
	public void onCreate() {
		// Get updated InstanceID token.
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnCompleteListener(task -> {
					if (!task.isSuccessful()) {
						task.getException();
						return;
					}

					// Get new Instance ID token
					String token = task.getResult().getToken();

					saveToken(token);
				});
	}

	@Override
	public void onNewToken(String token) {
		saveToken(token);
	}

	/**
	 * Final, so every subclass stores under the same "FCMRegistrationToken" key; apply writes
	 * asynchronously.
	 */
	public final void saveToken(String token){
		PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
				.putString("FCMRegistrationToken", token)
				.apply();
	}
}
