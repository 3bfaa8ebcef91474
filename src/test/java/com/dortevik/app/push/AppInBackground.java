package com.dortevik.app.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.dortevik.SignedIn;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;

import nudge.push.NudgeContext;
import nudge.push.TokendealerClient;

/** For the push tests: before each test the app is started up to sign-in, in the background; after it, reset. */
public abstract class AppInBackground {

    static SignedIn app;

    @Before
    public void startApp() throws Exception {
        app = start();
    }

    @After
    public void reset() {
        stop();
    }


    /** Starts the app up to sign-in (start-up sets up the nudge) with Firebase's default app, in the background. */
    static SignedIn start() throws Exception {
        // A new process: the nudge has no context until start-up sets it up.
        NudgeContext.context = null;
        final SignedIn app = SignedIn.start();
        FirebaseApp.initializeApp(app.splash.getApplication(), new FirebaseOptions.Builder().setApplicationId("1:21377:android:dh21377")
                .setApiKey("AIzaDH21377DH21377DH21377DH21377DH21377").setProjectId("dh21377").setGcmSenderId("21377").build());
        // A push comes while the app is not in front.
        final ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.splash.getPackageName(), 1, new String[0]);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.splash.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        return app;
    }


    /** Resets what the app and the nudge keep between runs of one JVM. */
    static void stop() {
        FirebaseApp.clearInstancesForTest();
        TokendealerClient.accessTokens.clear();
        NudgeContext.context = null;
        app.server.stop();
    }
}
