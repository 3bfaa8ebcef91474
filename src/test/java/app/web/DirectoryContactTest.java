/*
 * Drives the signed-in dashboard through two menu paths. The auxiliary menu's contact entry must
 * show the contact-us dialog, found under ContactUsFragment.CLASS_NAME, with the configured
 * message. The dashboard menu's directory entry must launch DirectoryActivity, titled from its
 * alias string, whose first content view shows that same title. SignedIn.tapEntry and
 * SignedIn.launchStarted stand in for the user's tap and for Android launching the started intent.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.directory.DirectoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.contactus.ContactUsFragment;
import app.core.service.strings.AppStrings;

@RunWith(RobolectricTestRunner.class)
public class DirectoryContactTest {

    @Test
    public void theAuxiliaryMenusContactShowsTheContactUsDialogAndTheSideMenusDirectoryOpens() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_auxmenu);
        final Activity aux = SignedIn.launchStarted(dashboard);
        SignedIn.tapEntry(aux.findViewById(R.id.menulist), R.id.btn_contact);

        final DialogFragment contact = (DialogFragment) ((FragmentActivity) aux).getSupportFragmentManager()
                .findFragmentByTag(ContactUsFragment.CLASS_NAME);
        // The dialog must already be showing, so the tap handled the entry without waiting on any
        // later step.
        assertTrue(contact.getDialog().isShowing());
        assertEquals(AppStrings.instance.getString(R.string.alias_contactus_message_txt),
                ((TextView) contact.getDialog().findViewById(android.R.id.message)).getText().toString());

        // The dashboard is still the activity that starts the directory, so the next started
        // intent is taken from the dashboard and not from the auxiliary menu.
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_directory);
        final Activity directory = SignedIn.launchStarted(dashboard);
        assertTrue(directory instanceof DirectoryActivity);
        assertEquals(AppStrings.instance.getString(R.string.alias_directory_screentitle_txt), directory.getTitle().toString());
        // The first child of the content frame is cast to a TextView, so the screen's title view
        // must be its first view.
        assertEquals(directory.getTitle().toString(), ((TextView) ((ViewGroup) directory.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }
}
