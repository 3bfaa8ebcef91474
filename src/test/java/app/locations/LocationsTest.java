/*
 * Opens the locations screen from the dashboard with a simulated device position, then checks the
 * list, the detail panel and sharing. Its static helpers are shared with LocationRulesTest.
 * openLocations grants location permission, feeds the position to the location manager, taps the
 * dashboard button and waits for the first filtering. list and showDetail reach the list and
 * detail fragments by their container ids. filtered must follow any change that refilters the
 * list.
 */
package app.locations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.location.activity.LocationsActivity;
import com.dortevik.app.location.fragment.LocationDetailFragment;
import com.dortevik.app.location.fragment.LocationListFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.model.locations.LocationItem;

/** The branches and ATMs near the user, from the dashboard's Locations button. */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

    @Test
    public void theLocationsNearTheUserAreListedAndOneIsSharedWithItsDetails() throws Exception {
        final LocationsActivity locations = openLocations(SignedIn.dashboard(), 40.7128, -74.0060);

        // The three in New York, the nearest first; the one in Boston lies outside the area.
        final List<LocationItem> listed = list(locations).locations;
        assertEquals("[Harbor Main Branch, Brooklyn Heights Branch, Midtown ATM]", App.instance.getConfig().locationData.locations.toString());
        assertEquals(3, listed.size());

        // Row 0 is the nearest location, the main branch.
        final LocationDetailFragment detail = showDetail(locations, 0);
        assertTrue(detail.detailView.getText().toString().contains("Address: 14 Wall Street, New York, NY 10005"));

        detail.shareButton.performClick();
        // Sharing starts a chooser, and the send intent checked below is wrapped in its
        // EXTRA_INTENT.
        final Intent chooser = shadowOf(locations).getNextStartedActivity();
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Harbor Main Branch\n"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Hours: Mon-Fri 9:00-17:00, Sat 9:00-13:00"));
    }


    /** Taps Locations on the dashboard with the device at the position and opens the screen. */
    static LocationsActivity openLocations(Activity dashboard, double lat, double lng) throws Exception {
        // Both location permissions are granted on the application so the screen may read the
        // simulated position.
        shadowOf(dashboard.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // A fresh timestamp, so the position is current when the screen reads it.
        here.setTime(System.currentTimeMillis());
        final LocationManager manager = (LocationManager) dashboard.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS provider is enabled and then given the position the screen will search around.
        shadowOf(manager).simulateLocation(here);
        // Goes through the dashboard's own click handler, the same path a tap on its Locations
        // button takes.
        new ButtonClickHandler((BaseActivity) dashboard).handleClick(R.id.btn_locations);
        SignedIn.settle();
        // Launches the activity the tap started and returns it.
        final LocationsActivity locations = SignedIn.launchStarted(dashboard);
        filtered();
        return locations;
    }


    /** Waits for the list's filter, which runs on a thread of its own, and for its results. */
    static void filtered() throws Exception {
        // Polls while any thread named Filter is still runnable, every 20 ms for at most 100
        // rounds, so it gives up after about 2 s.
        for (int round = 0; round < 100 && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().equals("Filter") && thread.getState() == Thread.State.RUNNABLE); round++) {
            Thread.sleep(20);
        }
        // The extra 100 ms covers the gap between the thread ending and its results being posted;
        // settle then handles what is pending.
        Thread.sleep(100);
        SignedIn.settle();
    }


    static LocationListFragment list(LocationsActivity locations) {
        return (LocationListFragment) locations.getSupportFragmentManager().findFragmentById(R.id.list_container);
    }


    /** Taps the list's row at the position; returns the detail panel. */
    static LocationDetailFragment showDetail(LocationsActivity locations, int position) throws Exception {
        // The view passed is null and the row id equals the position. The detail panel is looked
        // up only after settling, once the click has been handled.
        list(locations).listView.performItemClick(null, position, position);
        SignedIn.settle();
        return (LocationDetailFragment) locations.getSupportFragmentManager().findFragmentById(R.id.details_fragment);
    }
}
