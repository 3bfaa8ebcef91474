/*
 * Robolectric tests that drive the screens for transfers to external accounts from the UI down to
 * the server held by SignedIn. Each test then checks both the customer's JSON on that server and
 * the adapters of the a2a fragment. Every test first calls open, which fills the app, dashboard
 * and a2a fields the rest of the test relies on. Screens started by a click are brought up with
 * SignedIn.launchStarted, and their results are handed back by hand with receiveResult.
 * SignedIn.settle runs between steps so queued work finishes before anything is asserted.
 */
package app.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.a2a.activity.AccountToAccountConfirmTransfer;
import com.dortevik.app.a2a.activity.AccountToAccountCreateExternalAccount;
import com.dortevik.app.a2a.activity.AccountToAccountCreateTransfer;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.a2a.ui.AccountToAccountFragment;
import app.a2a.ui.dialog.AccountActivationDialog;
import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.core.service.strings.AppStrings;
import app.data.model.a2a.ExternalAccount;
import app.data.model.a2a.ExternalTransfer;
import app.dialog.DatePickerDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountToAccountTest {

    /**
     * Session from SignedIn.start; its server keeps the customer JSON that the assertions read.
     * Set by open.
     */
    private SignedIn app;
    /**
     * Activity returned by signIn; it hosts a2a and starts the forms whose results are delivered
     * back to it.
     */
    private BaseActivity dashboard;
    /**
     * Fragment shown after the account-to-account button; tests read its adapters and call their
     * listeners directly instead of tapping rows.
     */
    private AccountToAccountFragment a2a;

    /**
     * Starts from the server's own data: two external accounts, with the first shown with its
     * mask, and one pending transfer into it that the history lists first.
     */
    @Test
    public void externalAccountsAndTheirTransfersAreListedReviewedActivatedDeletedAndCancelled() throws Exception {
        open();
        final JSONObject customer = app.server.customer("jordan");

        assertEquals("Lakeside Checking (Lakeside Credit Union) ****7788", a2a.externalAccountAdapter.items.get(0).toString());
        final ExternalTransfer pending = a2a.historyAdapter.items.get(0);
        assertEquals("Everyday Checking", pending.fromAccountName);
        assertEquals("Lakeside Checking", pending.toAccountName);
        // A false refreshPending means the list load has finished before its rows are read.
        assertFalse(a2a.refreshPending);
        // The row listener starts the review screen; launchStarted brings it up so the texts in
        // its window can be searched.
        a2a.historyAdapter.itemClickListener.onItem(a2a.historyAdapter.items, 0);
        final List<String> review = SignedIn.texts(SignedIn.launchStarted(dashboard).getWindow().getDecorView());
        assertTrue(review.contains("$300.00"));
        assertTrue(review.contains("Lakeside Checking ****7788"));

        // Activate the second account with the customer's last name and SSN's last four.
        a2a.externalAccountAdapter.actionClickListener.onItem(a2a.externalAccountAdapter.items, 1);
        // Settling lets the activation dialog show before its fields are looked up.
        SignedIn.settle();
        final List<EditText> fields = new ArrayList<>();
        // edits gathers the dialog's EditTexts in view-tree order; the test relies on the name
        // field coming before the SSN field.
        edits(ShadowDialog.getLatestDialog().getWindow().getDecorView(), fields);
        fields.get(0).setText("Avery");
        fields.get(1).setText("6021");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();
        // Both the server's record and the adapter's item are checked, so the list must reflect
        // the activation and not only the server.
        assertTrue(customer.getJSONArray("externalAccounts").getJSONObject(1).getBoolean("activated"));
        assertTrue(((ExternalAccount) a2a.externalAccountAdapter.items.get(1)).activated);

        // Cancel the pending transfer, then delete the first account.
        a2a.historyAdapter.menuListener.onMenu(new PopupMenu(dashboard, new View(dashboard)), a2a.historyAdapter.items, 0);
        // TransferTest.choose picks menu item 1 and the dialog's positive button; in this row menu
        // that is the cancellation checked below.
        TransferTest.choose(1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Cancelled", customer.getJSONArray("externalTransfers").getJSONObject(0).getString("status"));
        assertFalse(a2a.historyAdapter.items.get(0).pending);

        // Item 0 of the account menu with the positive button deletes the first account, leaving
        // one of two on the server and in the list.
        a2a.externalAccountAdapter.menuListener.onMenu(new PopupMenu(dashboard, new View(dashboard)), a2a.externalAccountAdapter.items, 0);
        TransferTest.choose(0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, customer.getJSONArray("externalAccounts").length());
        assertEquals(1, a2a.externalAccountAdapter.items.size());
    }

    @Test
    public void aTransferToAnExternalAccountIsCreatedConfirmedAndSent() throws Exception {
        open();

        a2a.primaryButton.performClick();
        // The intent is taken before launch so that the form's result can later be delivered
        // against it.
        final Intent formIntent = shadowOf(dashboard).peekNextStartedActivity();
        final AccountToAccountCreateTransfer form = SignedIn.launchStarted(dashboard);
        // The recurrence's end date picker opens on a tap, not with the form.
        assertNull(form.getSupportFragmentManager().findFragmentByTag(DatePickerDialog.TAG));
        form.fromAccountSpinner.setSelectedPosition(0);
        // Settling after choosing the source lets the destination list fill before its value is
        // read.
        SignedIn.settle();
        assertEquals("EXT1", form.toAccountSpinner.getValue().id);
        form.amountField.setValue(new BigDecimal("120.00"));
        form.startDate.setValue(new Date());
        form.doneButton.performClick();
        SignedIn.settle();

        final Intent confirmIntent = shadowOf(form).peekNextStartedActivity();
        final AccountToAccountConfirmTransfer confirm = SignedIn.launchStarted(form);
        // The confirm button is found by its text through click, not by id.
        click(confirm.getWindow().getDecorView(), AppStrings.INSTANCE.getString(R.string.alias_global_usermsgbuttonconfirm_txt));
        SignedIn.settle();

        final JSONObject customer = app.server.customer("jordan");
        // The first account loses the 120.00 sent: 2450.18 - 120.00 = 2330.18.
        assertEquals("2330.18", customer.getJSONArray("accounts").getJSONObject(0).getString("balance"));
        // Index 1, because the pending transfer the server starts with stays at index 0.
        final JSONObject sent = customer.getJSONArray("externalTransfers").getJSONObject(1);
        assertEquals("EXT1", sent.getString("toAccountId"));
        assertEquals("Sent", sent.getString("status"));

        assertTrue(confirm.isFinishing());
        // Each result goes back to the screen that started it, innermost first: confirm to form,
        // then form to dashboard.
        shadowOf(form).receiveResult(confirmIntent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        assertTrue(form.isFinishing());
        shadowOf(dashboard).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The dashboard comes back to the front: paused while the forms were open, resumed now.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(dashboard);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dashboard);
        // onPostResume is protected, so it is reached by reflection; callActivityOnResume runs
        // onResume only, and the post-resume step is a separate call.
        final Method postResume = FragmentActivity.class.getDeclaredMethod("onPostResume");
        postResume.setAccessible(true);
        postResume.invoke(dashboard);
        SignedIn.settle();
        assertEquals("Sent", a2a.historyAdapter.items.get(1).status);
    }

    @Test
    public void aTransferWithoutAStartDateIsStoppedByTheForm() throws Exception {
        open();
        a2a.primaryButton.performClick();
        final AccountToAccountCreateTransfer form = SignedIn.launchStarted(dashboard);
        form.fromAccountSpinner.setSelectedPosition(0);
        form.amountField.setValue(new BigDecimal("50.00"));
        form.doneButton.performClick();
        SignedIn.settle();

        // No start date was set, so the form puts the invalid-date message on the start date
        // field.
        assertEquals(AppStrings.INSTANCE.getString(R.string.alias_a2a_error_invalid_date_txt),
                String.valueOf(form.startDate.getErrorView().getError()));
        // No confirm screen was started, and the server still holds only the one transfer it
        // started with.
        assertNull(shadowOf(form).peekNextStartedActivity());
        assertEquals(1, app.server.customer("jordan").getJSONArray("externalTransfers").length());
    }

    @Test
    public void anExternalAccountIsAddedAtTheBankOfItsRoutingNumberAndListedToBeActivated() throws Exception {
        open();
        // The server picks the bank from the routing number; addAccount returns the newest
        // external account, which is the one just added.
        final JSONObject added = addAccount("021000021");

        assertEquals("Harbor National Bank", added.getString("institutionName"));
        assertEquals("SAVINGS", added.getString("type"));
        assertFalse(added.getBoolean("activated"));
        // Index 2, because the two accounts the server starts with come first.
        final ExternalAccount listed = a2a.externalAccountAdapter.items.get(2);
        assertEquals("Harbor Savings (Harbor National Bank) ****1234", listed.toString());
        assertFalse(listed.activated);
    }

    @Test
    public void anExternalAccountWithAnUnknownRoutingNumberIsRefused() throws Exception {
        open();
        addAccount("021000022");

        // A refused routing number adds nothing: both counts stay at the starting two.
        assertEquals(2, app.server.customer("jordan").getJSONArray("externalAccounts").length());
        assertEquals(2, a2a.externalAccountAdapter.items.size());
        // The refusal reaches the user as a dialog carrying the server's message.
        final List<String> shown = SignedIn.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown.contains("No bank has the routing number 021000022."));
    }

    @Test
    public void theActivationDialogsArgumentsAreSavedAndItsListenerActivatesTheAccountAfterward() throws Exception {
        open();
        a2a.externalAccountAdapter.actionClickListener.onItem(a2a.externalAccountAdapter.items, 1);
        SignedIn.settle();
        // The fragment shows the dialog under this tag.
        final AccountActivationDialog shown = (AccountActivationDialog) dashboard.getSupportFragmentManager()
                .findFragmentByTag("activate_account_fragment");

        // The app goes to the background: the screen's state, the dialog's arguments with it, is
        // written out as Android keeps it.
        final Bundle state = new Bundle();
        // Saving the state and writing it into a parcel would throw if the dialog's arguments held
        // a value a parcel cannot carry. The parcel itself is then discarded.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(dashboard, state);
        final Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.recycle();

        // The arguments read back from their parcel: the listener activates the account.
        final Parcel saved = Parcel.obtain();
        shown.getArguments().writeToParcel(saved, 0);
        // Rewinds so that readBundle starts at the beginning of what was just written.
        saved.setDataPosition(0);
        // The dialog's class loader lets the serializable listener's class be found when the
        // bundle is read.
        final Bundle arguments = saved.readBundle(AccountActivationDialog.class.getClassLoader());
        saved.recycle();
        ((AccountActivationDialog.ActivationListener) arguments.getSerializable("com.dortevik.extra.LISTENER"))
                .onActivate(shown, arguments.getString("com.dortevik.extra.ACCOUNT_ID"), "Avery", "6021");
        // Settling lets the request made by the listener finish before the server is checked.
        SignedIn.settle();
        assertTrue(app.server.customer("jordan").getJSONArray("externalAccounts").getJSONObject(1).getBoolean("activated"));
    }

    /** Fills in the add-account form with the routing number and sends it; @return the last external account the server keeps */
    private JSONObject addAccount(String routingNumber) throws Exception {
        // The secondary button opens the add-account form.
        a2a.secondaryButton.performClick();
        final Intent formIntent = shadowOf(dashboard).peekNextStartedActivity();
        final AccountToAccountCreateExternalAccount form = SignedIn.launchStarted(dashboard);
        form.nameField.setValue("Harbor Savings");
        form.routingField.setValue(routingNumber);
        form.accountNumberField.setValue("55501234");
        // Position 1 of the type spinner gives the SAVINGS type the tests expect.
        form.accountTypeSpinner.setSelectedPosition(1);
        form.doneButton.performClick();
        SignedIn.settle();
        // The form finishes both when the server accepts and when it refuses; the outcome reaches
        // the dashboard through the result.
        assertTrue(form.isFinishing());
        shadowOf(dashboard).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        SignedIn.settle();
        final JSONArray external = app.server.customer("jordan").getJSONArray("externalAccounts");
        // The newest account is last; on a refusal this is the last account that was already
        // there.
        return external.getJSONObject(external.length() - 1);
    }

    /** Signs in and opens the transfers with external accounts from the dashboard. */
    private void open() throws Exception {
        app = SignedIn.start();
        dashboard = app.signIn();
        // The click handler is called with the button's id instead of tapping the view.
        new ButtonClickHandler(dashboard).handleClick(R.id.btn_account_to_account);
        SignedIn.settle();
        // SignedIn.shown finds the fragment of this class that the dashboard now shows.
        a2a = SignedIn.shown(dashboard, AccountToAccountFragment.class);
    }

    /** Clicks the view showing the text. */
    static boolean click(View view, String text) {
        // Only a TextView whose whole text matches exactly counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // Depth-first, so the first match in child order wins; performClick returns true only
            // when the view has a click listener.
            return view.performClick();
        }
        // The ViewGroup check sits in the loop condition, so a view that is not a group skips the
        // loop and yields false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds every EditText under the view to fields, depth-first in child order, so field indexes
     * follow the layout.
     */
    private static void edits(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                edits(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }
}
