/*
 * Opens a deposit's images from its transaction row in the account details and checks the images
 * screen and its full-size viewer. The helper expands the transaction row, then taps the check
 * image label, which starts the images activity. Tapping a check thumbnail there starts the viewer
 * at that check's page. The tests check the routing number and date the server sent, a viewer that
 * survives being recreated from saved state, and the server's refusal for a check with no deposit.
 */
package app.deposit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.norvino.NorviNoActivity;
import com.dortevik.app.norvino.NorviNoViewerActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.accountdetails.transactions.AccountDetailsFragment;
import app.core.ledger.transactions.DepositTransaction;
import app.norvino.DepositImageViewerFragment;

/**
 * The tall screen qualifier gives the dashboard enough height to show the transactions list under
 * the accounts, which openDepositImages reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1024dp") // a screen that shows the transactions below the accounts
public class DepositImagesTest {

    @Test
    public void aDepositsImagesOpenFromItsTransaction() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        final NorviNoActivity images = openDepositImages(dashboard, "t1115");

        // The deposit as a whole, then its check.
        final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = images.recyclerView.getAdapter();
        // Two items: item 0 is the whole deposit and item 1 its check, with id d301.
        assertEquals(2, adapter.getItemCount());
        assertEquals("d301", images.norviNo.get(1).id);
        // The holder is created with view type 0 and bound by hand to position 1, so the test gets
        // the check's expanded row without laying out the list.
        final RecyclerView.ViewHolder check = adapter.createViewHolder(images.recyclerView, 0);
        adapter.bindViewHolder(check, 1);
        // The check's routing number and date, as the server sends them.
        assertEquals("021000021", ((TextView) check.itemView.findViewById(R.id.deposit_images_routing_value)).getText().toString());
        assertEquals("11/27/2026", ((TextView) check.itemView.findViewById(R.id.deposit_images_expanded_date_value)).getText().toString());
        check.itemView.findViewById(R.id.deposit_images_expanded_thumbnail).performClick();

        final NorviNoViewerActivity viewer = SignedIn.launchStarted(images);
        // The viewer may hold several fragments, so the test picks the one showing a deposit
        // image.
        final DepositImageViewerFragment shown = viewer.getSupportFragmentManager().getFragments().stream()
                .filter(DepositImageViewerFragment.class::isInstance).map(DepositImageViewerFragment.class::cast)
                .filter(fragment -> "type_deposit_image".equals(fragment.depositImage.type)).findFirst().get();
        // The check's page asked for its images (a request that is pending until they came).
        assertFalse(shown.imagesPending);
        // The pager opens on page 1, which matches the position of the tapped check.
        assertEquals(1, viewer.pager.getCurrentItem());
    }

    @Test
    public void theImagesViewerIsRecreatedWithItsPagesAfterARotation() throws Exception {
        final NorviNoActivity images = openDepositImages(SignedIn.dashboard(), "t1115");
        final RecyclerView.ViewHolder check = images.recyclerView.getAdapter().createViewHolder(images.recyclerView, 0);
        images.recyclerView.getAdapter().bindViewHolder(check, 1);
        check.itemView.findViewById(R.id.deposit_images_expanded_thumbnail).performClick();
        final NorviNoViewerActivity viewer = SignedIn.launchStarted(images);

        // The screen turns: Android keeps the viewer's state and recreates it from that.
        final Bundle state = new Bundle();
        // The state goes through a real Parcel, as it would when Android saves it. Anything in it
        // that cannot survive parceling would fail here rather than on a device.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(viewer, state);
        final Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        final Bundle saved = parcel.readBundle(NorviNoViewerActivity.class.getClassLoader());
        parcel.recycle();
        // The viewer is rebuilt from its original intent plus the restored bundle, just as the
        // system recreates an activity after a rotation.
        final NorviNoViewerActivity recreated = Robolectric.buildActivity(NorviNoViewerActivity.class, viewer.getIntent())
                .setup(saved).get();
        SignedIn.settle();

        final DepositImageViewerFragment shown = recreated.getSupportFragmentManager().getFragments().stream()
                .filter(DepositImageViewerFragment.class::isInstance).map(DepositImageViewerFragment.class::cast)
                .filter(fragment -> "type_deposit_image".equals(fragment.depositImage.type)).findFirst().get();
        // After recreation the viewer shows the same check, its images are loaded and it is on the
        // same page.
        assertEquals("d301", shown.depositImage.id);
        assertFalse(shown.imagesPending);
        assertEquals(1, recreated.pager.getCurrentItem());
    }

    @Test
    public void aCheckWithoutADepositShowsTheServersRefusal() throws Exception {
        // This transaction's check has no deposit on the server. The images screen shows the
        // server's message in a dialog and never sets its item list.
        final NorviNoActivity images = openDepositImages(SignedIn.dashboard(), "t1122");

        assertEquals("The deposit was not found.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(images.norviNo == null);
    }

    /** Expands the transaction's row, which shows its check image, and taps the image's label. */
    private static NorviNoActivity openDepositImages(Activity dashboard, String id) throws Exception {
        // The search below runs past the end of the list, and fails with an index error, if no
        // shown transaction has the id.
        final AccountDetailsFragment fragment = SignedIn.shown(dashboard, AccountDetailsFragment.class);
        @SuppressWarnings("unchecked")
        final List<DepositTransaction> shown = (List<DepositTransaction>) fragment.transactionsAdapter.items;
        int position = 0;
        while (!shown.get(position).getId().equals(id)) {
            position++;
        }
        // The row is built through the adapter with no view to recycle, then clicked to expand it
        // so its check image label appears.
        final View row = fragment.transactionsAdapter.getView(position, null, fragment.transactionsList);
        row.performClick();
        SignedIn.settle();
        row.findViewById(R.id.transaction_check_image_label).performClick();
        // The label tap starts the images activity, which is launched here and returned.
        return SignedIn.launchStarted(dashboard);
    }
}
