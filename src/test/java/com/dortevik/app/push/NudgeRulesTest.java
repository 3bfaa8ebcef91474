package com.dortevik.app.push;

import static com.dortevik.app.push.FirebasePushTest.deliver;
import static com.dortevik.app.push.FirebasePushTest.nudgePrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dortevik.SignedIn;
import com.dortevik.app.login.splashscreen.SplashScreen;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nudge.push.TokendealerClient;

/** The rules under push: what is no nudge, the token dealer's retry, its refusal and the 409 of a known token. */
@RunWith(RobolectricTestRunner.class)
public class NudgeRulesTest extends AppInBackground {

    @Test
    public void aMessageThatIsNoNudgeShowsAPlainNotificationOpeningTheSplash() throws Exception {
        final Intent message = FirebasePushTest.message("43", "Statement ready", "null");
        message.putExtra("isNudge", "false");
        deliver(message);

        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(43));
        final Notification plain = shadowOf(manager).getAllNotifications().stream()
                .filter(shown -> "Statement ready".equals(shown.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        final Intent opens = shadowOf(plain.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), opens.getComponent().getClassName());
        assertEquals("com.dortevik.intent.action.ACTION_LAUNCH_FROM_NOTIFICATION", opens.getAction());
    }


    @Test
    public void aTokenTheServerNoLongerKnowsIsFetchedAgainAndTheRequestSentOnce() throws Exception {
        newToken("fcm-token-1");
        final String first = TokendealerClient.accessTokens.get("NudgePush");
        // The token dealer forgets the tokens it issued (they expire).
        nudge().remove("accessTokens");

        newToken("fcm-token-2");
        assertNotEquals(first, TokendealerClient.accessTokens.get("NudgePush"));
        assertEquals("pt-2", nudgePrefs().getString("nudgePushTokenId", null));
        assertEquals(2, nudge().getJSONArray("pushTokens").length());
        assertEquals("fcm-token-2", nudge().getJSONArray("pushTokens").getJSONObject(1).getString("token"));
    }


    @Test
    public void aTokenRegisteredAlreadyIsPatchedUnderTheIdTheAppKeeps() throws Exception {
        newToken("fcm-token-1");
        newToken("fcm-token-1");
        assertEquals(1, nudge().getJSONArray("pushTokens").length());
        assertEquals("pt-1", nudgePrefs().getString("nudgePushTokenId", null));
    }


    @Test
    public void refusedCredentialsGetNoTokenAndNothingIsRegistered() throws Exception {
        nudge().put("clientSecret", "another-secret");
        newToken("fcm-token-1");
        assertNull(TokendealerClient.accessTokens.get("NudgePush"));
        assertEquals(0, nudge().getJSONArray("pushTokens").length());
        assertNull(nudgePrefs().getString("nudgePushTokenId", null));
    }


    static JSONObject nudge() throws Exception {
        return app.server.bank.getJSONObject("nudge");
    }


    /** Firebase hands the app a new token; returns when the nudge's calls are all answered. */
    static void newToken(String token) throws Exception {
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
        settleNudge();
    }


    /** Runs the main looper until the nudge client's queue has no call left. */
    static void settleNudge() throws Exception {
        final ThreadPoolExecutor queue = (ThreadPoolExecutor) TokendealerClient.requestQueue.executor;
        for (int quiet = 0, round = 0; quiet < 5 && round < 500; round++) {
            SignedIn.settle();
            quiet = queue.getActiveCount() == 0 && queue.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }
}
