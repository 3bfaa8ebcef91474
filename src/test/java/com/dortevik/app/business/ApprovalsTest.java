/*
 * Drives the approvals flow end to end under Robolectric: a signed-in app opens the approvals list
 * from the hub, opens the first of two waiting requests, approves it on its details page and
 * confirms the result dialog. It then checks that the list shrinks to one and that the fake server
 * recorded the approval. SignedIn supplies the started app, the shown fragment and each launched
 * activity.
 */
package com.dortevik.app.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.approval.activity.ApprovalDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.approvals.ApprovalsFragment;

/** Approvals: the waiting requests, one's page, and approving it. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalsTest {

    @Test
    public void anApprovedRequestLeavesTheList() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = BusinessHubTest.open(app, R.id.btn_approvals);
        final ApprovalsFragment approvals = SignedIn.shown(dashboard, ApprovalsFragment.class);
        // The fake server starts with two waiting requests, and the final count of 1 depends on
        // this.
        assertEquals(2, approvals.approvalsAdapter.getItemCount());

        // Clicking through the adapter instead of a row view starts the details activity, which
        // launchStarted then takes from the dashboard.
        approvals.approvalsAdapter.onItemClick(approvals.approvalsAdapter.items, 0);
        final ApprovalDetailsActivity details = SignedIn.launchStarted(dashboard);
        // The page is read back from the web view's last loaded data, which confirms that the
        // first request's page is shown.
        assertTrue(shadowOf(details.webView).getLastLoadDataWithBaseURL().data.contains("To Northwind Flour Mill"));
        assertEquals("Approve", details.<android.widget.Button>findViewById(R.id.btn_one).getText().toString());
        details.findViewById(R.id.btn_one).performClick();
        SignedIn.settle();
        // The result shows dialog 500 with the server's message (Robolectric's showDialog creates
        // dialogs without their arguments, so the test builds it as Android would).
        assertEquals(500, (int) shadowOf(details).getLastShownDialogId());
        final Bundle result = new Bundle();
        result.putString(Intent.EXTRA_TEXT, "Wire to Northwind Flour Mill, $7,500.00: Approve is recorded.");
        final AlertDialog done = (AlertDialog) details.onCreateDialog(500, result);
        done.show();
        // Confirming the dialog is what is expected to finish the details screen.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();
        assertTrue(details.isFinishing());

        // The fragment is resumed by hand, and the count of 1 that follows shows that the list is
        // fetched again on resume.
        approvals.onResume();
        SignedIn.settle();
        assertEquals(1, approvals.approvalsAdapter.getItemCount());
        // Reads the first entry of the approval history that the fake server keeps for this
        // customer.
        assertEquals("Approve", app.server.customer("blake").getJSONArray("approvalHistory").getJSONObject(0).getString("action"));
    }
}
