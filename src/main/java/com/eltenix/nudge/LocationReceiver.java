/*
 * Handles location-update broadcasts. For each reported location it saves the latitude and
 * longitude as text in shared preferences. When an organization id and a user id are both saved,
 * it also asks NudgeApiClient.fetchActions for actions at that position and speed. The API client
 * and preference wrapper are built from the static NudgeContext.context, not from the receiver's
 * own context, so broadcasts do nothing until that static context has been set (LocationService
 * sets it when unset). Request errors are logged.
 */
package com.eltenix.nudge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.util.Log;

import com.google.android.gms.location.LocationResult;

import nudge.push.NudgeApiClient;
import nudge.push.NudgeContext;
import nudge.push.PushPrefs;
import nudge.push.TokenResultCallback;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class LocationReceiver extends BroadcastReceiver {
  public NudgeApiClient apiClient = null;
  public PushPrefs preferences = null;

  @Override public void onReceive(Context context, Intent intent) {
    // Both helpers are created once per receiver instance and reused on later broadcasts.
    if (NudgeContext.context != null) {
      if (this.apiClient == null) {
        this.apiClient = new NudgeApiClient(NudgeContext.context);
      }
      if (this.preferences == null) {
        this.preferences = new PushPrefs(NudgeContext.context);
      }
    }
    // If the static context was never set, the helpers stay null and the broadcast is dropped
    // without any log.
    if (intent != null && this.apiClient != null && this.preferences != null) {
      // Only the "processUpdate" action is handled; LocationResult.extractResult gives null when
      // the intent carries no location result.
      if ("processUpdate".equals(intent.getAction())) {
        LocationResult result = LocationResult.extractResult(intent);
        if (result != null) {
          List<Location> locations = result.getLocations();
          if (locations != null) {
            Calendar.getInstance().getTime();
            for (Location location : locations) {
              String latitude = Double.toString(location.getLatitude());
              String longitude = Double.toString(location.getLongitude());
              // Each location overwrites the saved pair, so after the loop the preferences hold
              // the last location in the list; the two commits are separate synchronous writes.
              SharedPreferences.Editor latitudeEditor = this.preferences.prefs.edit();
              latitudeEditor.putString("lastLatitude", latitude);
              latitudeEditor.commit();
              SharedPreferences.Editor longitudeEditor = this.preferences.prefs.edit();
              longitudeEditor.putString("lastLongitude", longitude);
              longitudeEditor.commit();
              // Location speed is a float in metres per second, widened to double and then turned
              // into text.
              String speed = Double.toString(location.getSpeed());
              location.getAccuracy();
              String organizationId = this.preferences.prefs.getString("nudgeOrganizationId", null);
              String userId = this.preferences.prefs.getString("nudgeUserId", null);
              // If either id is missing, the location is still saved but no request is sent. One
              // request goes out per location, so a batch of three locations makes three calls.
              if (userId != null && organizationId != null) {
                this.apiClient.fetchActions(
                    latitude,
                    longitude,
                    speed,
                    organizationId,
                    userId,
                    new TokenResultCallback() {
                      // Produces, for example, "actions-by-location-and-datetime error: <body>
                      // (status 500)" under the tag LocationReceiver.
                      @Override public void onError(String response, int statusCode) {
                        String message = "actions-by-location-and-datetime error: " + response;
                        Log.e("LocationReceiver", message + " (status " + statusCode + ")");
                      }

                      @Override public void onResponse(JSONObject response) {
                        String message = "actions-by-location-and-datetime response: " + response.toString();
                      }
                    }
                );
              }
            }
            locations.toString();
          }
        }

      }
    }
  }
}
