/*
 * Robolectric tests of the statements screen, which is opened from the dashboard's side menu.
 * There, an ExpandableListView shows accounts as groups and their statements as children. One test
 * grants storage permission and registers a PDF viewer so that opening a statement can save the
 * file and start a view intent after the confirm dialog. Other tests check that delivery
 * preferences open without a dialog fragment and that an externally kept statement opens
 * ExternalUrlActivity only after its disclaimer is accepted.
 */
package app.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.web.ExternalUrlActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.statements.StatementsFragment;
import app.statements2.StatementsAdapter;

@RunWith(RobolectricTestRunner.class)
public class StatementsTest {

    /** Opens the statements from the dashboard's side menu; returns the screen. */
    static StatementsFragment statements(Activity dashboard) throws Exception {
        // Taps the statements entry in the side menu; the screen is then found by its TAG, which
        // gives null if it was never added.
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_statements);

        return (StatementsFragment) ((FragmentActivity) dashboard).getSupportFragmentManager()
                .findFragmentByTag(StatementsFragment.TAG);
    }


    @Test
    public void theSideMenuListsTheStatementsAndOpensOneAsAPdf() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        // The user has allowed storage, and a PDF viewer is installed.
        shadowOf(dashboard.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers an activity with an ACTION_VIEW filter for application/pdf, so the view intent
        // for the saved statement has a handler.
        final ComponentName viewer = new ComponentName("viewer.pdf", "viewer.pdf.View");
        final IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addDataType("application/pdf");
        shadowOf(dashboard.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(dashboard.getPackageManager()).addIntentFilterForActivity(viewer, pdfs);
        final StatementsFragment screen = statements(dashboard);
        final ExpandableListView list = screen.listView;
        final StatementsAdapter adapter = (StatementsAdapter) list.getExpandableListAdapter();
        // One group per account; the second one is the savings account.
        assertEquals(3, adapter.getGroupCount());
        assertEquals("High Yield Savings", adapter.accounts.get(1).nickname);
        // Clicking the group at flat position 0 expands it, after which it shows two statements.
        list.performItemClick(adapter.getGroupView(0, false, null, list), 0, 0);
        SignedIn.settle();
        assertEquals(2, adapter.getChildrenCount(0));
        assertEquals("October 2026", adapter.getChild(0, 0).title);

        // With group 0 expanded, flat position 1 is its first child.
        list.performItemClick(adapter.getChildView(0, 0, false, null, list), 1, 0);
        SignedIn.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();

        final Intent view = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The statement is saved under the app's external Download folder with this name.
        final File saved = new File(dashboard.getExternalFilesDir("Download"), "statement.100200301.CHK202610.pdf");
        final String pdf = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.US_ASCII);
        // Checks the PDF header and trailer and the text line for the statement.
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.endsWith("%%EOF\n"));
        assertTrue(pdf.contains("(Everyday Checking 2026-10-01 to 2026-10-31, closing balance 2118.40)"));
    }


    @Test
    public void theDeliveryPreferencesButtonOpensThemWithoutAnError() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        statements(dashboard).getView().findViewById(R.id.statement_delivery_preferences_btn_id).performClick();
        SignedIn.settle();
        // Any DialogFragment among the activity's fragments would mean an error was shown.
        for (Fragment shown : ((FragmentActivity) dashboard).getSupportFragmentManager().getFragments()) {
            assertFalse(shown instanceof DialogFragment);
        }
    }


    @Test
    public void aStatementKeptElsewhereOpensItsAddressAfterTheDisclaimer() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        final StatementsFragment screen = statements(dashboard);
        final ExpandableListView list = screen.listView;
        final StatementsAdapter adapter = (StatementsAdapter) list.getExpandableListAdapter();
        // Groups 0 and 1 are collapsed, so group 2 sits at flat position 2 and its first child,
        // once expanded, at position 3.
        list.performItemClick(adapter.getGroupView(2, false, null, list), 2, 2);
        SignedIn.settle();
        list.performItemClick(adapter.getChildView(2, 0, false, null, list), 3, 0);
        SignedIn.settle();
        final AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing is started until the disclaimer is accepted.
        assertEquals(null, shadowOf(dashboard).getNextStartedActivity());
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();

        final Intent open = shadowOf(dashboard).getNextStartedActivity();
        // The statement's address is handed to ExternalUrlActivity as an extra.
        assertEquals(ExternalUrlActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://cards.dortevik.example/statements/VISA-2026-11", open.getStringExtra("com.dortevik.extra.URL"));
    }
}
