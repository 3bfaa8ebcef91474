/*
 * Checks the business payments hub against the test bank server under Robolectric. open signs in
 * and taps a side menu entry, and hub returns the PaymentsTabFragment then shown. The test reads
 * the hub's three lists, deletes a payee and a batch through their item menus and confirmation
 * dialogs, and then checks both the lists and the server's stored data.
 */
package com.dortevik.app.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupMenu;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.fenberia.home.FenbeRiaFragment;
import app.fenberia.webbridge.PaymentsTabFragment;

/** The business payments hub: the server's payees, batches and history; deleting a payee and a batch. */
@RunWith(RobolectricTestRunner.class)
public class BusinessHubTest {

    /** Signs in as the data file's business customer and opens the side menu's entry. */
    static Activity open(SignedIn app, int entry) throws Exception {
        // The app's configuration outlives a test in this JVM: the hub loads the server's data anew.
        App.instance.getConfig().fenbeRia.refreshRequired = true;
        app.logIn("blake", "Spruce-4096");
        final Activity dashboard = SignedIn.launchStarted(app.splash);
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), entry);
        return dashboard;
    }


    /**
     * Returns the PaymentsTabFragment the dashboard shows; the tests read the hub's lists straight
     * from its adapters.
     */
    static PaymentsTabFragment hub(Activity dashboard) {
        return SignedIn.shown(dashboard, PaymentsTabFragment.class);
    }


    @Test
    public void theHubListsTheServersDataAndDeletesAPayeeAndABatch() throws Exception {
        final SignedIn app = SignedIn.start();
        final Activity dashboard = open(app, R.id.btn_retail_plus);
        assertTrue(SignedIn.shows(dashboard, FenbeRiaFragment.class));
        final PaymentsTabFragment hub = hub(dashboard);
        assertEquals("Northwind Flour Mill", hub.payeesAdapter.getText(hub.payeesAdapter.items.get(0)));
        assertEquals(2, hub.batchesAdapter.getItemCount());
        assertEquals(1, hub.historyAdapter.getItemCount());

        // A PopupMenu anchored to a throwaway view lets onItemMenu fill the menu for row 0.
        // pickAndConfirm then picks the menu's second item and confirms the dialog with the given
        // tag.
        hub.payeesAdapter.onItemMenu(new PopupMenu(dashboard, new View(dashboard)), hub.payeesAdapter.items, 0);
        SignedIn.pickAndConfirm(dashboard, 1, "confirm_delete_payee");
        // Row 1 is the second batch, so the first batch should stay.
        hub.batchesAdapter.onItemMenu(new PopupMenu(dashboard, new View(dashboard)), hub.batchesAdapter.items, 1);
        SignedIn.pickAndConfirm(dashboard, 1, "confirm_delete_batch");

        // With the first payee gone, the next payee moves up to row 0.
        assertEquals("Lakeside Dairy Co", hub.payeesAdapter.getText(hub.payeesAdapter.items.get(0)));
        assertEquals(1, hub.payeesAdapter.getItemCount());
        assertEquals("Weekly payroll", hub.batchesAdapter.getText(hub.batchesAdapter.items.get(0)));
        // The server also keeps one batch, so the delete changed its data and not only the
        // adapter.
        assertEquals(1, app.server.customer("blake").getJSONObject("smallBusiness").getJSONArray("batches").length());
    }
}
