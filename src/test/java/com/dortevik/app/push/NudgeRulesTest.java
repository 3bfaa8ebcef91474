/*
 * Tests the nudge client's push rules against the test bank server: a plain message, push token
 * registration with its token dealer round trips, and how refusals from either service reach the
 * caller. Tests either change the server's nudge data through nudge(), or swap in a server whose
 * handler answers one path prefix via serverWith and answer. They then trigger work with newToken
 * or register. Each trigger ends in settleNudge, which alternates main looper settling with checks
 * of the client's executor, so assertions only run once the queued requests are done.
 */
package com.dortevik.app.push;

import static com.dortevik.app.push.FirebasePushTest.deliver;
import static com.dortevik.app.push.FirebasePushTest.nudgePrefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dortevik.SignedIn;
import com.dortevik.app.login.splashscreen.SplashScreen;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bank.BankServer;

import nudge.push.TokenResultCallback;
import nudge.push.TokendealerClient;

/** The rules under push: what is no nudge, the token dealer's retry, its refusal and the 409 of a known token. */
@RunWith(RobolectricTestRunner.class)
public class NudgeRulesTest extends AppInBackground {

    @Test
    public void aMessageThatIsNoNudgeShowsAPlainNotificationOpeningTheSplash() throws Exception {
        final Intent message = FirebasePushTest.message("43", "Statement ready", "null");
        // With isNudge set to "false" the message must not become a nudge notification under its
        // id 43, only a plain one.
        message.putExtra("isNudge", "false");
        deliver(message);

        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(43));
        // The plain notification has no known id, so it is found by its title; get() fails the
        // test when none matches.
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

        // With its token now unknown to the server, the client must fetch a new access token, so
        // the new token differs from the first. The registration still lands only once: two
        // entries, the second holding fcm-token-2, and its id pt-2 saved locally.
        newToken("fcm-token-2");
        assertNotEquals(first, TokendealerClient.accessTokens.get("NudgePush"));
        assertEquals("pt-2", nudgePrefs().getString("nudgePushTokenId", null));
        assertEquals(2, nudge().getJSONArray("pushTokens").length());
        assertEquals("fcm-token-2", nudge().getJSONArray("pushTokens").getJSONObject(1).getString("token"));
    }


    @Test
    public void aTokenRegisteredAlreadyIsPatchedUnderTheIdTheAppKeeps() throws Exception {
        newToken("fcm-token-1");
        // The same token sent a second time is already known to the server; the app keeps pt-1 and
        // the server still lists one entry.
        newToken("fcm-token-1");
        assertEquals(1, nudge().getJSONArray("pushTokens").length());
        assertEquals("pt-1", nudgePrefs().getString("nudgePushTokenId", null));
    }


    @Test
    public void refusedCredentialsGetNoTokenAndNothingIsRegistered() throws Exception {
        // A client secret on the server that differs from the one the app sends makes the dealer
        // refuse the app's credentials.
        nudge().put("clientSecret", "another-secret");
        newToken("fcm-token-1");
        // The refusal leaves no access token cached, no push token on the server and no token id
        // in the preferences.
        assertNull(TokendealerClient.accessTokens.get("NudgePush"));
        assertEquals(0, nudge().getJSONArray("pushTokens").length());
        assertNull(nudgePrefs().getString("nudgePushTokenId", null));
    }


    @Test
    public void aTokenDealerRefusingTheAppsCredentialsIsAskedOnceAndTheCallerIsTold() throws Exception {
        // The token dealer answers 401 invalid_client (as to a wrong client secret).
        final AtomicInteger asked = new AtomicInteger();
        // Only paths under the token dealer prefix reach this handler, which counts calls and
        // always answers 401 with an invalid_client body.
        final BankServer server = serverWith("/nudge/tokendealer/", exchange -> {
            asked.incrementAndGet();
            answer(exchange, 401, "{\"error\":\"invalid_client\"}");
        });
        try {
            final List<String> heard = register();
            // A single call shows the client does not retry when the dealer rejects its
            // credentials; the callback gets the status and the raw body as one string.
            assertEquals(1, asked.get());
            assertEquals(List.of("401 {\"error\":\"invalid_client\"}"), heard);
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running.
            server.stop();
        }
    }


    @Test
    public void aRequestRefusedAgainWithTheNewTokenIsSentOnceMoreAndTheCallerIsTold() throws Exception {
        // The push service refuses every token with a bare 401.
        final AtomicInteger asked = new AtomicInteger();
        final BankServer server = serverWith("/nudge/push/", exchange -> {
            asked.incrementAndGet();
            // A null body gives a 401 with no content at all.
            answer(exchange, 401, null);
        });
        try {
            final List<String> heard = register();
            // Two calls are expected: the first request, then one repeat after a new token is
            // fetched. The second 401 is passed on rather than retried, so the callback hears it
            // once.
            assertEquals(2, asked.get());
            assertEquals(1, heard.size());
            assertTrue(heard.get(0), heard.get(0).startsWith("401 "));
        } finally {
            server.stop();
        }
    }


    /**
     * Returns the nudge section of the running test bank's data; tests change it in place to alter
     * how the server answers.
     */
    static JSONObject nudge() throws Exception {
        return app.server.bank.getJSONObject("nudge");
    }


    /**
     * Points the app at a server of this test's bank, started here, whose handler answers the paths
     * under the prefix; the nudge's other services stay as they are.
     */
    static BankServer serverWith(String prefix, HttpHandler handler) throws Exception {
        // The new server is built on the current test bank's data, so outside the handler's prefix
        // it answers like the running one.
        final BankServer server = new BankServer(app.server.bank);
        server.addContext(prefix, handler);
        server.listen(0);
        // The app takes its server address from this system property, so later requests go to the
        // new server.
        System.setProperty("dh21377.server", server.url());
        return server;
    }


    /** Answers the exchange with the status and the body (none if null). */
    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        if (body == null) {
            // A length of -1 tells the HTTP server that no body follows.
            exchange.sendResponseHeaders(status, -1);
        } else {
            final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, so non-ASCII bodies are
            // sized correctly.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }


    /** Sends the user's push token to the push service; @return what its callback was told, when the calls are answered. */
    static List<String> register() throws Exception {
        // Each callback result becomes one string: "200 " and the JSON on success, or the status
        // code and message on error, e.g. "401 {"error":"invalid_client"}".
        final List<String> heard = new ArrayList<>();
        final HashMap<String, String> params = new HashMap<>();
        params.put("token", "fcm-token-1");
        params.put("user_id", "jordan");
        params.put("platform", "android");
        // The dealer is asked for an access token before the push service is called, as the two
        // 401 tests show by counting calls to each.
        new TokendealerClient(RuntimeEnvironment.getApplication()).request("NudgePush", "tokens", 1, params, new TokenResultCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                heard.add("200 " + result);
            }

            @Override
            public void onError(String message, int statusCode) {
                heard.add(statusCode + " " + message);
            }
        });
        // The list is only read after settling, since the answers arrive asynchronously.
        settleNudge();
        return heard;
    }


    /** Firebase hands the app a new token; returns when the nudge's calls are all answered. */
    static void newToken(String token) throws Exception {
        // Delivered as Firebase's NEW_TOKEN broadcast carrying the token.
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
        settleNudge();
    }


    /** Runs the main looper until the nudge client's queue has no call left. */
    static void settleNudge() throws Exception {
        // The cast gives access to the executor's active count and pending queue.
        final ThreadPoolExecutor queue = (ThreadPoolExecutor) TokendealerClient.requestQueue.executor;
        // Five quiet rounds in a row are needed, since one finished call can queue another; any
        // busy round resets the count. For example, busy in rounds 0 to 2 and idle after that, the
        // loop stops after round 7. After 500 rounds it stops without failing.
        for (int quiet = 0, round = 0; quiet < 5 && round < 500; round++) {
            SignedIn.settle();
            quiet = queue.getActiveCount() == 0 && queue.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }
}
