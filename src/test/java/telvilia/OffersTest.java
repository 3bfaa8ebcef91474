/*
 * Tests the points offers near the device's position. at() feeds a simulated GPS fix, and the
 * offers screen asks for fine location before opening and then lists only the offers in range.
 * Saving or unsaving an offer updates both the server's saved list and the pager's all offers and
 * my offers lists. The second test checks that a save still marks the row after the list is
 * reloaded under an open details dialog; saved() reads the server's record to confirm what was
 * stored.
 */
package telvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;

import androidx.appcompat.app.AlertDialog;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.core.ui.rewards.detail.BuzzPointsDetailDialog;
import telvilia.offers.TelviLiaOffersFragment;
import telvilia.offers.list.TelviLiaPagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    @Test
    public void offersNearThePositionListAndOneIsSavedAndUnsaved() throws Exception {
        final SignedIn app = SignedIn.start();
        final BaseActivity dashboard = app.signIn();
        // The position must be set before the offers load, since they are picked by their distance
        // from it.
        at(dashboard, 44.975, -93.27);

        // The first tap asks for the precise position; once the user allows it, the next opens the offers.
        new ButtonClickHandler(dashboard).handleClick(R.id.btn_buzz_points_offers);
        // Without the permission, the tap only requests it, and the first permission requested
        // must be fine location.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(dashboard).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is made on the shadow application, so the second tap finds the permission
        // already allowed.
        shadowOf(dashboard.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new ButtonClickHandler(dashboard).handleClick(R.id.btn_buzz_points_offers);
        SignedIn.settle();
        final TelviLiaOffersFragment offers = (TelviLiaOffersFragment) dashboard.getSupportFragmentManager()
                .findFragmentByTag(TelviLiaOffersFragment.TAG);
        final TelviLiaPagerAdapter pages = offers.pagerAdapter;
        // The two offers in town; the one in the mountains is too far.
        assertEquals(2, pages.allOffers.size());
        assertEquals("Riverside Coffee", pages.allOffers.get(0).getVendorName());

        // The offer's row opens its details; the dialog's button saves it.
        pages.allOffersAdapter.getView(0, null, pages.allOffersList).performClick();
        SignedIn.settle();
        final BuzzPointsDetailDialog details = (BuzzPointsDetailDialog) dashboard.getSupportFragmentManager()
                .findFragmentByTag("buzz_points_offers_detail_dialog");
        ((AlertDialog) details.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();

        // The server keeps saved offers as ids; saving adds of-coffee exactly once.
        assertEquals(1, saved(app).length());
        assertEquals("of-coffee", saved(app).getString(0));
        // Saving also puts the offer into my offers and marks its entry in all offers.
        assertEquals(1, pages.myOffers.size());
        assertTrue(pages.allOffers.get(0).isSaved());

        // The saved icon of the row in My offers takes it out again.
        pages.myOffersAdapter.getView(0, null, pages.myOffersList).findViewById(R.id.saved_state_image).performClick();
        // Unsaving from my offers must also clear the mark in all offers and the server's list.
        SignedIn.settle();

        assertEquals(0, saved(app).length());
        assertTrue(pages.myOffers.isEmpty());
        assertFalse(pages.allOffers.get(0).isSaved());
    }


    @Test
    public void anOfferSavedAfterTheListIsRefreshedShowsAsSavedInAllOffers() throws Exception {
        final SignedIn app = SignedIn.start();
        final BaseActivity dashboard = app.signIn();
        at(dashboard, 44.975, -93.27);
        // The permission is granted before the first tap, so that tap opens the offers directly.
        shadowOf(dashboard.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        new ButtonClickHandler(dashboard).handleClick(R.id.btn_buzz_points_offers);
        SignedIn.settle();
        final TelviLiaOffersFragment offers = (TelviLiaOffersFragment) dashboard.getSupportFragmentManager()
                .findFragmentByTag(TelviLiaOffersFragment.TAG);
        final TelviLiaPagerAdapter pages = offers.pagerAdapter;
        pages.allOffersAdapter.getView(0, null, pages.allOffersList).performClick();
        SignedIn.settle();
        // All offers is pulled to refresh while the details are open; its rows are new offers.
        offers.loadLocation();
        // After the reload, allOffers holds new objects, so the save has to mark the new entry for
        // the check below to pass.
        SignedIn.settle();
        final BuzzPointsDetailDialog details = (BuzzPointsDetailDialog) dashboard.getSupportFragmentManager()
                .findFragmentByTag("buzz_points_offers_detail_dialog");
        ((AlertDialog) details.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();

        assertEquals(1, pages.myOffers.size());
        // The first entry here is the reloaded one, not the one whose details were opened.
        assertTrue(pages.allOffers.get(0).isSaved());
    }


    /** @return the ids of the offers the server keeps as saved for the customer */
    private static JSONArray saved(SignedIn app) throws Exception {
        // Reads the server-side list of saved offer ids for the test customer.
        return app.server.bank.getJSONObject("buzzpoints").getJSONObject("jordan").getJSONArray("savedOffers");
    }


    /** Puts the device at the position. */
    static void at(Activity activity, double latitude, double longitude) {
        final Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // A Location built here otherwise has time 0, so it is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        // The shadow location manager reports this fix to the app as a GPS position.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }
}
