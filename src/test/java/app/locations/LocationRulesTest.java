/*
 * Exercises the rules of the locations screen beyond plain listing: the type filter in the top
 * bar, address search that moves the searched area, the error shown when a search finds nothing,
 * an area with no locations, and a favorite kept by the bank server. Each test opens the screen
 * through LocationsTest.openLocations. After any change it waits with LocationsTest.filtered,
 * because the list filters on a thread of its own. The one test that sets the places property
 * relies on forgetPlaces to clear it, so later tests search without it.
 */
package app.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevik.App;
import com.dortevik.SignedIn;
import com.dortevik.Start;
import com.dortevik.app.location.activity.LocationsActivity;
import com.dortevik.DH21377.R;
import com.dortevik.app.location.fragment.LocationDetailFragment;
import com.dortevik.app.location.fragment.LocationTopBarFragment;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.locations.LocationItem;
import bank.BankServer;

/** The area searched and the favorites the bank keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.KnownPlaces.class)
public class LocationRulesTest {

    @After
    public void forgetPlaces() {
        // Runs after every test, so a place set in one test cannot turn a later search into a hit.
        System.clearProperty("dh21377.places");
    }


    @Test
    public void theTopBarsChoiceListsThatTypeOnly() throws Exception {
        final LocationsActivity locations = LocationsTest.openLocations(SignedIn.dashboard(), 40.7128, -74.0060);
        final LocationTopBarFragment topBar = (LocationTopBarFragment) locations.getSupportFragmentManager().findFragmentById(R.id.tob_bar);

        // The filter group's children are picked by the type's enum ordinal, so this only holds
        // while the buttons are laid out in the same order as LocationItem.Type.
        topBar.filterGroup.getChildAt(LocationItem.Type.ATM.ordinal()).performClick();
        LocationsTest.filtered();
        assertEquals("[Midtown ATM]", LocationsTest.list(locations).locations.toString());

        // Choosing BOTH lifts the filter and brings back all three locations of the area.
        topBar.filterGroup.getChildAt(LocationItem.Type.BOTH.ordinal()).performClick();
        LocationsTest.filtered();
        assertEquals(3, LocationsTest.list(locations).locations.size());
    }


    @Test
    public void aSearchedAddressMovesTheAreaToItsLocations() throws Exception {
        // The value takes the form name=latitude,longitude. It is set before the screen opens, and
        // the query below uses the same name.
        System.setProperty("dh21377.places", "Fenway Park, Boston=42.3467,-71.0972");
        final LocationsActivity locations = LocationsTest.openLocations(SignedIn.dashboard(), 40.7128, -74.0060);

        // Passing true submits the query rather than only typing it.
        locations.searchView.setQuery("Fenway Park, Boston", true);
        LocationsTest.filtered();

        // No name or address holds the text: the area around the address the device's geocoder finds.
        assertEquals("[Back Bay ATM]", App.instance.getConfig().locationData.locations.toString());
        // Both the app's location data and the list shown are checked, so the search must replace
        // the data, not just filter the list.
        assertEquals("[Back Bay ATM]", LocationsTest.list(locations).locations.toString());
        assertTrue(LocationsTest.showDetail(locations, 0).detailView.getText().toString().contains("Address: 500 Boylston Street, Boston, MA 02116"));
    }


    @Test
    public void anAddressNotFoundShowsTheAppsMessageAndKeepsTheArea() throws Exception {
        final LocationsActivity locations = LocationsTest.openLocations(SignedIn.dashboard(), 40.7128, -74.0060);

        // A query that no name, address or known place matches.
        locations.searchView.setQuery("Atlantis", true);
        LocationsTest.filtered();

        final DialogFragment error = (DialogFragment) locations.getSupportFragmentManager().findFragmentByTag("errorDialogFragment");
        assertEquals("There were no search results", error.getArguments().getString("com.dortevik.extra.ERROR_MESSAGE"));
        // Still the three locations from the opening position, so a failed search leaves the area
        // as it was.
        assertEquals(3, LocationsTest.list(locations).locations.size());
    }


    @Test
    public void anAreaWithoutBranchesOrAtmsListsNone() throws Exception {
        final LocationsActivity locations = LocationsTest.openLocations(SignedIn.dashboard(), 41.8781, -87.6298);

        assertTrue(App.instance.getConfig().locationData.locations.isEmpty());
        assertTrue(LocationsTest.list(locations).locations.isEmpty());
    }


    @Test
    public void aFavoriteStaysAfterTheScreenIsOpenedAgain() throws Exception {
        // The test builds its own server so it can read back what the signed-in customer has
        // stored there.
        final BankServer server = new BankServer(BankServer.load());
        final SignedIn app = SignedIn.start(server);
        final Activity dashboard = app.signIn();
        final LocationsActivity locations = LocationsTest.openLocations(dashboard, 40.7128, -74.0060);
        // Row 1 is the second nearest, the branch the assertions below name.
        final LocationDetailFragment detail = LocationsTest.showDetail(locations, 1);
        assertFalse(detail.location.favorite);

        detail.favoriteButton.performClick();
        // Settles the request the tap sends before the server's record is read.
        SignedIn.settle();
        assertEquals("Brooklyn Heights Branch", server.customer("jordan").getJSONArray("favoriteLocations").getString(0));

        locations.finish();
        // Reopened from the same dashboard at the same position. The reloaded data must still flag
        // the branch, so the favorite has to outlive the closed screen.
        LocationsTest.openLocations(dashboard, 40.7128, -74.0060);
        final LocationItem branch = App.instance.getConfig().locationData.locations.get(1);
        assertEquals("Brooklyn Heights Branch", branch.name);
        assertTrue(branch.favorite);
    }
}
