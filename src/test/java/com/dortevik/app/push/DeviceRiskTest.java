package com.dortevik.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.talratia.activity.GetTalratiaRiskItemsActivity;
import com.dortevik.app.talratia.activity.TalratiaTestActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.talratia.TalratiaManager;

/** Device risk: the SDK's test screen starts the SDK, lists the risk items it gathered and builds the Pinpoint blob. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRiskTest {

    @After
    public void reset() {
        final TalratiaManager sdk = TalratiaManager.getInstance();
        sdk.ready = false;
        sdk.verbose = false;
        sdk.riskMode = null;
        d.b0.w.a();
    }


    @Test
    public void theTestScreenStartsTheSdkListsTheDevicesRiskItemsAndBuildsTheBlob() throws Exception {
        final Activity test = Robolectric.buildActivity(TalratiaTestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TalratiaTestActivity.class)).setup().get();
        test.findViewById(R.id.btnToggleSdk).performClick();
        assertEquals("Stop the SDK", ((TextView) test.findViewById(R.id.btnToggleSdk)).getText().toString());

        test.findViewById(R.id.btnGetRskScore).performClick();
        final Activity risk = Robolectric.buildActivity(GetTalratiaRiskItemsActivity.class, shadowOf(test).getNextStartedActivity()).setup().get();
        SignedIn.settle();
        final ListView list = risk.findViewById(R.id.riskItemsList);
        final List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            lines.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        // Robolectric's build is an emulator's, and nothing on it is rooted.
        assertTrue(lines.toString(), lines.stream().anyMatch(line -> line.startsWith("Name: 'os.emulator', Value: 100,")));
        assertTrue(lines.toString(), lines.stream().anyMatch(line -> line.startsWith("Name: 'os.rooted', Value: 0,")));

        test.findViewById(R.id.btnGenPinpointBlob).performClick();
        SignedIn.settle();
        final List<String> shown = new ArrayList<>();
        snackbars(test.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith("Pinpoint Blob has been generated; size: ")));
    }


    /** Adds the texts of the snackbars under the view (the screen's earlier snackbar may still be there). */
    private static void snackbars(View view, List<String> into) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            snackbars(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
