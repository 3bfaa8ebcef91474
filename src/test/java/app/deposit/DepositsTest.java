/*
 * Runs mobile check deposits end to end, from the dashboard's deposits entry to the bank server.
 * Camera hardware is simulated by a shadow camera and a granted permission. The flow goes from the
 * list to the form, then the capture screen for each side, then the confirm screen. Results are
 * passed back by hand through receiveResult, one screen at a time. open and create store the
 * server and the form's start intent in fields that later steps of the same test read, so they
 * must run first. The camera info that create adds is static in ShadowCamera, and the @After
 * method clears it.
 */
package app.deposit;

import static com.dortevik.SignedIn.account;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.Start;
import com.dortevik.app.deposits.activity.ConfirmDepositActivity;
import com.dortevik.app.deposits.activity.CreateDepositActivity;
import com.dortevik.app.deposits.activity.ReviewDepositActivity;
import com.dortevik.app.vertifi.activity.VertifiCameraActivity;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.core.model.account.Account;
import app.core.service.strings.AppStrings;
import app.deposits.fragment.DepositsFragment;
import bank.BankServer;

/** Mobile check deposits, from the dashboard's deposits entry, against the bank server's replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.PlainCamera.class) // the device's camera
public class DepositsTest {

    @Test
    public void theListFillsOnceAndARowOpensItsReview() throws Exception {
        final DepositsFragment deposits = open();
        final List<?> items = App.instance.getConfig().deposits.items;
        // The signed-in customer starts with two deposits.
        assertEquals(2, deposits.depositAdapter.getItemCount());

        restart(deposits.getActivity());
        // assertSame shows that the restart reused the list the app already held, so the list was
        // not fetched and rebuilt.
        assertSame(items, App.instance.getConfig().deposits.items);

        row(deposits, 0).performClick();
        final ReviewDepositActivity review = SignedIn.launchStarted(deposits.getActivity());
        assertTrue(shows(review, "75.50"));
        assertTrue(shows(review, "d302"));
    }


    @Test
    public void aDepositWithTwoCapturedImagesIsSentOnConfirmAndShowsInTheListAndItsAccount() throws Exception {
        final DepositsFragment deposits = open();
        final CreateDepositActivity create = create(deposits);

        fill(create, "100200302", "125.40", true);
        create.getDoneButton().performClick();
        // peek leaves the intent in the queue so launchStarted can still start the screen. The
        // copy kept here routes the confirm screen's result back to the form later.
        final Intent confirmIntent = shadowOf(create).peekNextStartedActivity();
        final ConfirmDepositActivity confirm = SignedIn.launchStarted(create);
        // Nothing reaches the server before submit. The customer still has 2 deposit items.
        assertEquals(2, items(server).length());

        confirm.findViewById(R.id.btn_submit).performClick();
        SignedIn.settle();
        assertTrue(confirm.isFinishing());
        // Results go back up the chain by hand: confirm to form, then form to list. Each screen
        // finishes only after it gets its child's result.
        shadowOf(create).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertTrue(create.isFinishing());
        shadowOf(deposits.getActivity()).receiveResult(createIntent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        restart(deposits.getActivity());

        final JSONObject sent = items(server).getJSONObject(2);
        assertEquals("125.40", sent.getString("amount"));
        assertEquals(android.util.Base64.encodeToString(Start.PlainCamera.picture(), android.util.Base64.NO_WRAP), sent.getString("frontImage"));
        final JSONObject savings = account(server, "100200302");
        // The savings balance includes the pending 125.40, while the available amount does not:
        // 11000.40 - 125.40 = 10875.00.
        assertEquals("11000.40", savings.getString("balance"));
        assertEquals("10875.00", savings.getString("available"));
        final JSONArray transactions = savings.getJSONArray("transactions");
        assertEquals("Pending", transactions.getJSONObject(transactions.length() - 1).getString("status"));
        // After the restart the list shows the new deposit as its third row.
        assertEquals(3, deposits.depositAdapter.getItemCount());
    }


    @Test
    public void aDepositOverTheLimitIsRefusedWithTheServersMessage() throws Exception {
        final DepositsFragment deposits = open();
        final CreateDepositActivity create = create(deposits);
        // 2600 is above the customer's 2500.00 deposit limit. The server refuses the deposit, and
        // its message shows on the confirm screen, which stays open with no item added.
        fill(create, "100200301", "2600", true);
        create.getDoneButton().performClick();
        final ConfirmDepositActivity confirm = SignedIn.launchStarted(create);

        confirm.findViewById(R.id.btn_submit).performClick();
        SignedIn.settle();

        assertFalse(confirm.isFinishing());
        assertTrue(shows(confirm, "The amount is more than your deposit limit of 2500.00."));
        assertEquals(2, items(server).length());
    }


    @Test
    public void theFormKeepsADepositWithoutItsBackImageOrAmount() throws Exception {
        final CreateDepositActivity create = create(open());
        // Leaves out the amount and the back image. Done must start nothing and must mark both
        // fields with an error.
        fill(create, "100200301", null, false);

        create.getDoneButton().performClick();

        assertNull(shadowOf(create).peekNextStartedActivity());
        assertEquals(View.VISIBLE, create.backImageField.errorText.getVisibility());
        assertNotNull(create.amountInput.getErrorView().getError());
    }


    @Test
    public void withoutACameraNoDepositStarts() throws Exception {
        final DepositsFragment deposits = open();
        // Turning the camera feature off after the list opens makes the add button show the
        // camera-not-found message instead of starting the form.
        shadowOf(App.instance.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);

        deposits.primaryButton.performClick();
        SignedIn.settle();

        assertNull(shadowOf(deposits.getActivity()).peekNextStartedActivity());
        assertTrue(shows(deposits.getActivity(),
                AppStrings.instance.getString(R.string.alias_camera_usermsgerrorcameranotfound_txt)));
    }


    @After
    public void noCamera() {
        // Removes the camera info that create() added, so a later test does not start with a
        // camera already present.
        ShadowCamera.clearCameraInfo();
    }


    /** The bank server the app is signed in to. */
    private BankServer server;

    /** The intent that started the deposit screen from the list. */
    private Intent createIntent;


    /** Signs in and opens the deposit list from the dashboard's menu entry. */
    DepositsFragment open() throws Exception {
        final SignedIn app = SignedIn.start();
        // The server is kept in a field because items() and the account checks read it after the
        // screens have finished.
        server = app.server;
        final Activity dashboard = app.signIn();
        new ButtonClickHandler((BaseActivity) dashboard).handleClick(R.id.btn_deposits);
        SignedIn.settle();
        return SignedIn.shown(dashboard, DepositsFragment.class);
    }


    /** Taps the list's add button on a device with a camera the app may use; returns the deposit form. */
    CreateDepositActivity create(DepositsFragment deposits) throws Exception {
        // The feature flag, one camera entry and the camera permission are all set before the tap.
        // Otherwise the add button does not start the form, as the test without a camera shows.
        shadowOf(App.instance.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(App.instance).grantPermissions(Manifest.permission.CAMERA);
        deposits.primaryButton.performClick();
        // Peeked rather than taken, so launchStarted can start the form. The intent is kept for
        // delivering the form's result to the list.
        createIntent = shadowOf(deposits.getActivity()).peekNextStartedActivity();
        return SignedIn.launchStarted(deposits.getActivity());
    }


    /** Chooses the account, types the amount (null: none) and captures the front and, if asked, back. */
    static void fill(CreateDepositActivity create, String account, String amount, boolean back) throws Exception {
        // Every account is scanned with no early exit, so if two accounts shared an id the last
        // one would be chosen. If no account matches, the spinner keeps its current value.
        for (Account item : create.accountSpinner.getData()) {
            if (item.id.equals(account)) {
                create.accountSpinner.setValue(item);
            }
        }
        if (amount != null) {
            create.amountInput.setValue(new BigDecimal(amount));
        }
        capture(create, create.frontImageField.clickableView);
        if (back) {
            capture(create, create.backImageField.clickableView);
        }
    }


    /** Taps an image row and takes the picture on the app's capture screen, whose result goes back to the form. */
    static void capture(CreateDepositActivity create, View row) throws Exception {
        row.performClick();
        // Records the capture screen's start intent so its result can be routed back to the form.
        final ShadowActivity.IntentForResult started = shadowOf(create).getNextStartedActivityForResult();
        final VertifiCameraActivity camera = SignedIn.launchStarted(create);
        camera.captureButton.performClick();
        // The accept button turns on only once the picture has arrived. The loop settles up to 50
        // times waiting for it, then goes on either way.
        for (int i = 0; i < 50 && !camera.acceptButton.isEnabled(); i++) { // the picture comes from the camera's thread
            SignedIn.settle();
        }
        camera.acceptButton.performClick();
        shadowOf(create).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        SignedIn.settle();
        // Waits in real time and then settles again, giving the form's handling of the result time
        // to finish before the caller goes on.
        Thread.sleep(200);
        SignedIn.settle();
    }


    /** Stops the activity and starts it again, as when the user comes back to it. */
    static void restart(Activity activity) throws Exception {
        // Walks the activity through pause, stop, restart, start and resume in the order Android
        // uses, without destroying it, so state kept by the activity or the app survives.
        final Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        SignedIn.settle();
    }


    /** @return the row view of the list's item */
    static View row(DepositsFragment deposits, int position) {
        // Finds the list by its adapter rather than by an id. The holder is null if the position
        // is not laid out.
        final RecyclerView list = find(deposits.getView(), deposits.depositAdapter);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }


    /**
     * Depth-first search of the view tree for the RecyclerView that uses this adapter. It returns
     * the first match in child order, or null if there is none.
     */
    private static RecyclerView find(View view, RecyclerView.Adapter<?> adapter) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() == adapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            final RecyclerView found = find(((ViewGroup) view).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }


    static JSONArray items(BankServer server) throws Exception {
        // The deposit items stored on the server for the test customer, in the order they were
        // added.
        return server.customer("jordan").getJSONObject("deposits").getJSONArray("items");
    }


    /** @return whether a text view on the activity's screen or in a dialog shown shows the text */
    static boolean shows(Activity activity, String text) {
        // Looks in the activity's window and in every dialog that is still showing. The match is a
        // substring, so any text view that contains the text counts.
        return shows(activity.getWindow().getDecorView(), text) || ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text));
    }


    /**
     * Depth-first search of the view tree. It stops at the first text view whose text contains the
     * string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
