/*
 * Tests of transaction images on the signed-in dashboard's accounts screen: attaching a picture
 * from the gallery, cancelling the attach dialog and an empty upload that the server refuses. Each
 * test drives the UI under Robolectric, then calls SignedIn.settle() so queued work runs before
 * anything is checked. The static tapRowMenu helper opens a row's overflow menu, so other tests
 * can reuse it.
 */
package app.accounts;

import static app.accounts.AccountsTest.accounts;
import static app.accounts.AccountsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.accountdetails.activity.AttachedImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.accountdetails.transactions.AccountDetailsFragment;

@RunWith(RobolectricTestRunner.class)
public class TransactionImagesTest {

    /** Opens the menu of the transaction row at the position and taps the item with the title. */
    static void tapRowMenu(AccountDetailsFragment fragment, int position, String title) throws Exception {
        // Builds a fresh row view with a null convertView, so its menu button is attached and
        // clickable even when the list has not laid the row out.
        final View row = fragment.transactionsAdapter.getView(position, null, fragment.transactionsList);
        row.findViewById(R.id.transaction_menu_button).performClick();
        // The popup appears only after the click, so the latest popup menu is the one this row
        // opened; the item is then picked by its visible title.
        SignedIn.pick(ShadowPopupMenu.getLatestPopupMenu().getMenu(), title);
    }


    @Test
    @Config(qualifiers = "h1024dp") // a screen that shows the transactions below the accounts
    public void anImageAttachedFromTheGalleryShowsAndTheCheckImagesShowInTheExpandedRow() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        final AccountDetailsFragment fragment = accounts(dashboard);
        // The attach flow needs this permission granted first; otherwise the gallery picker is not
        // started.
        shadowOf(dashboard.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Writes a real 40 by 20 pixel PNG, so the result URI points at a file with content that
        // the app can read and store.
        final File picture = new File(dashboard.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        tapRowMenu(fragment, 0, "Attach image");
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_from_gallery).performClick();
        SignedIn.settle();
        // The gallery choice starts a chooser for a result; its intent is the key that
        // receiveResult needs to route the picked file back.
        final Intent picker = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        // Returns the picked file as the chooser's data URI, as the gallery would.
        shadowOf(dashboard).receiveResult(picker,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        SignedIn.settle();

        // The first row is the one the image was attached to.
        assertTrue(shown(fragment).get(0).hasAttachedImage());
        tapRowMenu(fragment, 0, "Attached image");
        final Intent viewer = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(AttachedImageActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives a file name, not the bytes; a non-zero length proves the picture was
        // copied into the app's files directory.
        assertTrue(dashboard.getFileStreamPath(viewer.getStringExtra("com.dortevik.extra.IMAGE_FILE_NAME")).length() > 0);

        // Check 1043, the fourth newest, has check images.
        fragment.transactionsAdapter.getView(3, null, fragment.transactionsList).performClick();
        // Clicking a row expands it; the check images load only after settling.
        SignedIn.settle();
        assertNotNull(shown(fragment).get(3).getFrontImage());
        assertNotNull(shown(fragment).get(3).getBackImage());
    }


    @Test
    public void theAttachImageDialogClosesOnCancel() throws Exception {
        tapRowMenu(accounts(SignedIn.dashboard()), 0, "Attach image");
        final Dialog choices = ShadowDialog.getLatestDialog();

        // Cancel has to close the dialog without any other choice being made.
        choices.findViewById(R.id.cancel).performClick();
        SignedIn.settle();

        assertFalse(choices.isShowing());
    }


    @Test
    public void theServerRefusesAnEmptyImage() throws Exception {
        final AccountDetailsFragment fragment = accounts(SignedIn.dashboard());

        // Calls the upload directly with zero bytes, skipping the picker, so the server's refusal
        // path runs.
        fragment.uploadTransactionImage(shown(fragment).get(0).getId(), new byte[0]);
        SignedIn.settle();

        // The refusal is shown in a dialog's standard message view.
        assertEquals("The image is empty.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
