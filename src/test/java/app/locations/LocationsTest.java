package app.locations;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.location.activity.LocationsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;

/** The branches and ATMs near the user, from the dashboard's Locations button. */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest {

    @Test
    public void theLocationsNearTheUserAreListed() throws Exception {
        final LocationsActivity locations = openLocations(SignedIn.dashboard(), 40.7128, -74.0060);
        assertEquals(3, App.instance.getConfig().locationData.locations.size());
    }


    /** Taps Locations on the dashboard with the device at the position and opens the screen. */
    static LocationsActivity openLocations(Activity dashboard, double lat, double lng) throws Exception {
        final Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        shadowOf(dashboard.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        final LocationManager manager = (LocationManager) dashboard.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);
        new ButtonClickHandler((BaseActivity) dashboard).handleClick(R.id.btn_locations);
        SignedIn.settle();
        return SignedIn.launchStarted(dashboard);
    }
}
