package app.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevik.App;
import com.dortevik.SignedIn;
import com.dortevik.app.location.activity.LocationsActivity;
import com.dortevik.app.location.fragment.LocationDetailFragment;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.locations.LocationItem;
import bank.BankServer;

/** The area searched and the favorites the bank keeps. */
@RunWith(RobolectricTestRunner.class)
public class LocationRulesTest {

    @Test
    public void anAreaWithoutBranchesOrAtmsListsNone() throws Exception {
        final LocationsActivity locations = LocationsTest.openLocations(SignedIn.dashboard(), 41.8781, -87.6298);

        assertTrue(App.instance.getConfig().locationData.locations.isEmpty());
        assertTrue(LocationsTest.list(locations).locations.isEmpty());
    }


    @Test
    public void aFavoriteStaysAfterTheScreenIsOpenedAgain() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        final SignedIn app = SignedIn.start(server);
        app.logIn("jordan", "Harbor-2718");
        final Activity dashboard = SignedIn.launchStarted(app.splash);
        final LocationsActivity locations = LocationsTest.openLocations(dashboard, 40.7128, -74.0060);
        final LocationDetailFragment detail = LocationsTest.showDetail(locations, 1);
        assertFalse(detail.location.favorite);

        detail.favoriteButton.performClick();
        SignedIn.settle();
        assertEquals("Brooklyn Heights Branch", server.customer("jordan").getJSONArray("favoriteLocations").getString(0));

        locations.finish();
        LocationsTest.openLocations(dashboard, 40.7128, -74.0060);
        final LocationItem branch = App.instance.getConfig().locationData.locations.get(1);
        assertEquals("Brooklyn Heights Branch", branch.name);
        assertTrue(branch.favorite);
    }
}
