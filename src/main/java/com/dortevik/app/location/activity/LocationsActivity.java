/*
 * Runs a screen that shows locations on a map and in a list held in a bottom sheet, with a detail
 * panel, a bottom navigation bar, a filter tab bar and a toolbar search field. A headless
 * LocationsFragment (the dataManager field) holds the data; it reports changes through
 * onMapStateChanged, and the activity then pushes the chosen location lists into the map and list
 * fragments. Area, nearby and favourite changes go out as requests through getCallManager(), and
 * results return through onBundleResult. The accessibility importance of the four main views is
 * switched as the bottom sheet changes state. dataManager is set in onCreate, and almost every
 * later method dereferences it, so none of them may run before onCreate.
 */
package com.dortevik.app.location.activity;

import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.location.fragment.LocationDetailFragment;
import com.dortevik.app.location.fragment.LocationListFragment;
import com.dortevik.app.location.fragment.LocationNavBarFragment;
import com.dortevik.app.location.fragment.LocationTopBarFragment;

import d.b0.w;
import androidx.fragment.app.FragmentTransaction;

import app.locations.map.ItemListener;
import app.locations.map.LocationsFragment;
import app.core.ui.locations.data.LocationsMapController;
import app.locations.map.MapState;
import location.map.LocationMapFragment;
import app.base.fragment.BaseActivity;
import app.banking.service.ScreenButtons;
import app.core.service.request.AreaLocationsRequest;
import app.core.service.request.FavoriteLocationRequest;
import app.core.service.request.NearbyLocationsRequest;
import app.core.service.strings.AppStrings;
import app.core.AppState;
import app.model.locations.LocationItem;
import app.core.model.data.session.state.LoggedOutState;
import app.core.model.data.ui.style.util.ViewStyler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the callback target for every interface it implements, so navigation, tab, search,
 * item and data events all end up in the methods below and share the fields declared next.
 */
public class LocationsActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, TabLayout.OnTabSelectedListener, ScreenButtons, LocationsFragment.LocationsHost, LocationsMapController.MapCallbacks, ItemListener, LocationDetailFragment.DetailCallbacks {
    /**
     * Drives the list_container sheet; state 5 (hidden) stands for "list closed" in hideListSheet,
     * onNavigationItemSelected and onBackPressed.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    public LocationNavBarFragment navBarFragment;
    /**
     * Hidden on creation, shown only by showSearchArea, and hidden again after a search, a
     * favourite change or its own click.
     */
    public MaterialButton searchAreaButton;
    /**
     * Assigned only in onCreateOptionsMenu; onSaveInstanceState reads its query.
     */
    public SearchView searchView;
    /**
     * Set by onItemSelected, saved under "selected_store" and shown again in the detail panel by
     * onRestoreInstanceState.
     */
    public LocationItem selectedStore;
    /**
     * Added under the tag "data_manager" on first launch and found again by that tag after
     * recreation, so it is the same fragment instance across configuration changes.
     */
    public LocationsFragment dataManager;

    // Sheet expanded: the list and nav bar stay readable, the map and top bar are hidden from accessibility.
    public static void setAccessibilityForExpanded(LocationsActivity locationsActivity) {
        LocationListFragment locationListFragment = (LocationListFragment) locationsActivity.getSupportFragmentManager().findFragmentById(R.id.list_container);
        View view = locationListFragment.getView();
        // A fragment's view can be null before that fragment has built it, so each of the four
        // views is changed only when present.
        if (view != null) {
            view.setImportantForAccessibility(1);
        }
        // The map fragment has no container id of its own here; it is always found by the tag
        // "map" given in onCreate.
        View view2 = ((LocationMapFragment) locationsActivity.getSupportFragmentManager().findFragmentByTag("map")).getView();
        if (view2 != null) {
            view2.setImportantForAccessibility(4);
        }
        View view3 = locationsActivity.navBarFragment.getView();
        if (view3 != null) {
            view3.setImportantForAccessibility(1);
        }
        LocationTopBarFragment locationTopBarFragment = (LocationTopBarFragment) locationsActivity.getSupportFragmentManager().findFragmentById(R.id.tob_bar);
        View view4 = locationTopBarFragment.getView();
        if (view4 != null) {
            view4.setImportantForAccessibility(4);
        }
    }

    /**
     * Sets all four views back to 1 (important for accessibility), undoing any hiding; used for
     * the hidden sheet state and by resetAccessibility.
     */
    public final void makeAllAccessible() {
        LocationListFragment locationListFragment = (LocationListFragment) getSupportFragmentManager().findFragmentById(R.id.list_container);
        View view = locationListFragment.getView();
        if (view != null) {
            view.setImportantForAccessibility(1);
        }
        View view2 = ((LocationMapFragment) getSupportFragmentManager().findFragmentByTag("map")).getView();
        if (view2 != null) {
            view2.setImportantForAccessibility(1);
        }
        View view3 = this.navBarFragment.getView();
        if (view3 != null) {
            view3.setImportantForAccessibility(1);
        }
        LocationTopBarFragment locationTopBarFragment = (LocationTopBarFragment) getSupportFragmentManager().findFragmentById(R.id.tob_bar);
        View view4 = locationTopBarFragment.getView();
        if (view4 != null) {
            view4.setImportantForAccessibility(1);
        }
    }

    /**
     * Reloads from the app config: the favourite entries go to replaceLocations and the full list
     * to setLocations, then the detail panel refreshes. For example, config [A fav, B, C fav]
     * gives replaceLocations([A, C]) followed by setLocations([A, B, C]).
     */
    public void refreshLocations() {
        List<LocationItem> list = App.instance.getConfig().locationData.locations;
        List<LocationItem> arrayList = new ArrayList<>();
        for (LocationItem locationInfo : list) {
            if (locationInfo.favorite) {
                arrayList.add(locationInfo);
            }
        }
        this.dataManager.replaceLocations(arrayList);
        this.dataManager.setLocations(list);
        ((LocationDetailFragment) getSupportFragmentManager().findFragmentById(R.id.details_fragment)).refresh();
    }

    /**
     * Has three outcomes: reload from config, request a device location, or do nothing when data
     * is already present or the config is empty while a location is known.
     */
    public void ensureLocationsLoaded() {
        List<LocationItem> list = App.instance.getConfig().locationData.locations;
        // Reloading needs all three: an empty dataManager list, a non-empty config list and a
        // known last location.
        if (this.dataManager.getLocations().isEmpty() && !list.isEmpty() && this.dataManager.getLastLocation() != null) {
            refreshLocations();
        } else if (this.dataManager.getLastLocation() == null) {
            showProgressDialog(104);
            this.dataManager.requestLocation();
        }
    }

    // States follow the bottom sheet constants: 3 expanded, 4 collapsed, 5 hidden.
    @Override
    public void onPanelStateChanged(int i2) {
        // In the expanded state all four views, the list included, are set to 4, which hides them
        // and their descendants from accessibility.
        if (i2 == 3) {
            LocationListFragment locationListFragment = (LocationListFragment) getSupportFragmentManager().findFragmentById(R.id.list_container);
            View view = locationListFragment.getView();
            if (view != null) {
                view.setImportantForAccessibility(4);
            }
            View view2 = ((LocationMapFragment) getSupportFragmentManager().findFragmentByTag("map")).getView();
            if (view2 != null) {
                view2.setImportantForAccessibility(4);
            }
            View view3 = this.navBarFragment.getView();
            if (view3 != null) {
                view3.setImportantForAccessibility(4);
            }
            LocationTopBarFragment locationTopBarFragment = (LocationTopBarFragment) getSupportFragmentManager().findFragmentById(R.id.tob_bar);
            View view4 = locationTopBarFragment.getView();
            if (view4 != null) {
                view4.setImportantForAccessibility(4);
            }
        } else if (i2 == 4) {
            View view5 = this.navBarFragment.getView();
            if (view5 != null) {
                view5.setImportantForAccessibility(4);
            }
            LocationListFragment locationListFragment2 = (LocationListFragment) getSupportFragmentManager().findFragmentById(R.id.list_container);
            View view6 = locationListFragment2.getView();
            if (view6 != null) {
                view6.setImportantForAccessibility(1);
            }
            View view7 = ((LocationMapFragment) getSupportFragmentManager().findFragmentByTag("map")).getView();
            if (view7 != null) {
                view7.setImportantForAccessibility(1);
            }
            LocationTopBarFragment locationTopBarFragment2 = (LocationTopBarFragment) getSupportFragmentManager().findFragmentById(R.id.tob_bar);
            View view8 = locationTopBarFragment2.getView();
            if (view8 != null) {
                view8.setImportantForAccessibility(1);
            }
        } else if (i2 == 5) {
            makeAllAccessible();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tabs without an Integer tag are ignored completely; the detail panel is not even closed.
        Object obj = tab.getTag();
        if (obj instanceof Integer) {
            closeDetailsIfOpen();
            if (this.dataManager != null) {
                int intValue = ((Integer) obj).intValue();
                // Tag 0 filters to ATMs and 1 to branches, and any other integer reloads
                // everything; for example, tag 2 calls reload().
                if (intValue == 0) {
                    this.dataManager.applyFilter(null, LocationItem.Type.ATM);
                } else if (intValue != 1) {
                    this.dataManager.reload();
                } else {
                    this.dataManager.applyFilter(null, LocationItem.Type.BRANCH);
                }
            }
        }
    }

    /**
     * A submitted search resets the top bar filter to BOTH, clears the map's stored bounds and
     * hides the search-area button, so the results are not limited to the previous area or type.
     */
    @Override
    public void onSearchSubmitted() {
        ((LocationTopBarFragment) getSupportFragmentManager().findFragmentById(R.id.tob_bar)).setFilter(LocationItem.Type.BOTH);
        ((LocationMapFragment) getSupportFragmentManager().findFragmentByTag("map")).clearBounds();
        this.searchAreaButton.setVisibility(View.GONE);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_locations);
        // The screen's bar holds the address search (the toolbar menu's SearchView).
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ViewStyler.styleTitle(this, AppStrings.current.getString(R.string.alias_dashboard_screentitlelocations_txt));
        LocationMapFragment locationMapFragment = null;
        this.searchAreaButton = (MaterialButton) findViewById(R.id.search_area_button);
        ViewStyler.styleButton(this.searchAreaButton, AppStrings.current.getString(R.string.alias_locations_search_area_btn_txt), AppStrings.current.getColor(R.string.alias_locations_search_area_btn_background_colortxt), AppStrings.current.getColor(R.string.alias_locations_search_area_btn_text_colortxt));
        this.searchAreaButton.setVisibility(View.GONE);
        // Only on first launch is a fresh map fragment added under "map", with an empty
        // "locations" list as its argument; on recreation the fragment manager restores it, and
        // adding another would duplicate it.
        if (bundle == null) {
            List arrayList = new ArrayList();
            LocationMapFragment mapFragment = new LocationMapFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("locations", new ArrayList(arrayList));
            mapFragment.setArguments(arguments);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.map_container, mapFragment, "map");
            transaction.commit();
            locationMapFragment = mapFragment;
        } else {
            locationMapFragment = (LocationMapFragment) getSupportFragmentManager().findFragmentByTag("map");
        }
        // A final copy is needed because the click listener captures it, and the original variable
        // is assigned on two paths.
        final LocationMapFragment locationMapFragment3 = locationMapFragment;
        this.searchAreaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the current visible bounds, then asks for locations around the camera
                // target at the current zoom (the false flag makes moveMapTo send an area
                // request), then hides the button.
                locationMapFragment3.captureVisibleBounds();
                LocationsActivity.this.moveMapTo(locationMapFragment3.getCameraTarget(), locationMapFragment3.getZoomLevel(), false);
                LocationsActivity.this.searchAreaButton.setVisibility(View.GONE);
            }
        });
        this.navBarFragment = (LocationNavBarFragment) getSupportFragmentManager().findFragmentById(R.id.navbar_fragment);
        // The sheet can hide, and skipCollapsed makes a downward swipe from expanded go straight
        // to hidden.
        this.bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.list_container));
        this.bottomSheetBehavior.setHideable(true);
        this.bottomSheetBehavior.setSkipCollapsed(true);
        this.bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View view, float slideOffset) {
            }

            @Override
            public void onStateChanged(View view, int newState) {
                // Only the expanded state hides the map and top bar; every other state, including
                // dragging and settling, makes all views accessible.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    LocationsActivity.setAccessibilityForExpanded(LocationsActivity.this);
                } else {
                    LocationsActivity.resetAccessibility(LocationsActivity.this);
                }
                // When the sheet is hidden, the nav bar is moved back to the map item unless it is
                // already selected, and the list fragment is told the sheet was hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    if (LocationsActivity.this.navBarFragment.getSelectedItemId() != R.id.action_map) {
                        LocationsActivity.this.navBarFragment.selectItem(R.id.action_map);
                    }
                    ((LocationListFragment) LocationsActivity.this.getSupportFragmentManager().findFragmentById(R.id.list_container)).onSheetHidden();
                }
            }
        });
        // Landscape passes 450, any other orientation the automatic peek height.
        this.bottomSheetBehavior.setPeekHeight(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 450 : BottomSheetBehavior.PEEK_HEIGHT_AUTO);
        // The headless data fragment is added without a container; on first launch the sheet
        // starts hidden (5), while on recreation the behavior keeps its own state.
        if (bundle == null) {
            this.dataManager = new LocationsFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(this.dataManager, "data_manager");
            transaction.commit();
            this.bottomSheetBehavior.setState(5);
        } else {
            this.dataManager = (LocationsFragment) getSupportFragmentManager().findFragmentByTag("data_manager");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_locations_toolbar, menu);
        MenuItem findItem = menu.findItem(R.id.action_search);
        // The search action's view is the toolbar SearchView, which is kept so its query can be
        // saved later.
        this.searchView = (SearchView) findItem.getActionView();
        SearchView searchView2 = this.searchView;
        String e2 = AppStrings.current.getString(R.string.alias_locations_search_hint);
        Integer textColor = AppStrings.current.getColor(R.string.alias_dashboard_screentitlecolor_txt);
        ViewStyler.styleSearchView(searchView2, e2, textColor, AppStrings.current.getColor(R.string.alias_locations_search_hint_color), R.id.search_src_text);
        searchView2.setQueryHint(e2);
        ((ImageView) searchView2.findViewById(R.id.search_close_btn)).setColorFilter(textColor.intValue());
        // If the action bar has a custom view, the title's left padding grows by each menu icon's
        // intrinsic width; two items with 24-pixel icons add 48.
        ViewGroup viewGroup = (ViewGroup) getSupportActionBar().getCustomView();
        if (viewGroup != null) {
            int i2 = 0;
            View findViewById = viewGroup.findViewById(R.id.title);
            while (i2 < menu.size()) {
                MenuItem item = menu.getItem(i2);
                findViewById.setPadding(findViewById.getPaddingLeft() + item.getIcon().getIntrinsicWidth(), findViewById.getPaddingTop(), findViewById.getPaddingRight(), findViewById.getPaddingBottom());
                i2++;
            }
        }
        // A query kept by dataManager across recreation is put back into the field without
        // submitting it (false).
        if (!(this.dataManager.getQuery() == null || this.dataManager.getQuery().isEmpty())) {
            this.searchView.setQuery(this.dataManager.getQuery(), false);
        }
        // dataManager receives all query text events directly; it was set in onCreate, which
        // always runs before the options menu is built.
        this.searchView.setOnQueryTextListener(this.dataManager);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocationTopBarFragment locationTopBarFragment = (LocationTopBarFragment) getSupportFragmentManager().findFragmentById(R.id.tob_bar);
        // The top bar's current filter is applied again on every resume, with a null first
        // argument.
        this.dataManager.applyFilter(null, locationTopBarFragment.getFilter());
        // When the tabs feature flag is off, the top bar is only hidden; its filter was still
        // applied above.
        if (!AppStrings.current.getBoolean(R.string.alias_is_locations_tab_enabled)) {
            locationTopBarFragment.getView().setVisibility(View.GONE);
        }
        ensureLocationsLoaded();
    }

    /**
     * Shows only an error message and makes no retry.
     */
    @Override
    public void onLocationTimeout() {
        showErrorMessage(AppStrings.current.getString(R.string.alias_locations_user_location_error_txt));
    }

    @Override
    public void onMapStateChanged(MapState mapState) {
        // Any progress dialog is dismissed first, such as those from ensureLocationsLoaded,
        // onItemChanged or onFilterStarted.
        dismissProgressDialogs();
        LocationMapFragment locationMapFragment = (LocationMapFragment) getSupportFragmentManager().findFragmentByTag("map");
        // The favourites item decides the lists: favourites uses visibleLocations alone, and every
        // other item uses the combined list.
        boolean z = this.navBarFragment.getSelectedItemId() == R.id.action_favorites;
        List<LocationItem> list = mapState.allLocations;
        List<LocationItem> list2 = mapState.visibleLocations;
        // The combined list is visibleLocations followed by allLocations, with no de-duplication;
        // visible [A] and all [A, B] give [A, A, B].
        List arrayList = new ArrayList();
        arrayList.addAll(list2);
        arrayList.addAll(list);
        if (locationMapFragment != null) {
            locationMapFragment.setLocations(z ? list2 : arrayList);
            // The camera moves only while a search is active or loading; otherwise only the
            // markers change.
            if (mapState.searchActive || mapState.loading) {
                LatLngBounds latLngBounds;
                if (!list.isEmpty()) {
                    // One location passes 250 to w.a and two or more pass 2000; for example, three
                    // results give 2000 together with their three points.
                    int radius = list.size() == 1 ? 250 : 2000;
                    if (list.isEmpty()) {
                        throw new IllegalArgumentException("At least one location must be provided");
                    }
                    List<LatLng> points = new ArrayList<>();
                    Iterator<LocationItem> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        points.add(iterator.next().getLatLng());
                    }
                    latLngBounds = w.a(points, radius);
                } else {
                    // With no locations, the state's center is passed alone with 10000; a null
                    // center leaves latLngBounds null, so the camera does not move.
                    LatLng latLng = mapState.center;
                    if (latLng == null) {
                        latLngBounds = null;
                    } else {
                        latLngBounds = w.a(Collections.singletonList(latLng), 10000);
                    }
                }
                if (latLngBounds != null) {
                    // When showAll is set, the map's stored bounds are reset before it zooms to
                    // the new ones.
                    if (mapState.showAll) {
                        locationMapFragment.resetBounds();
                    }
                    locationMapFragment.zoomToBounds(latLngBounds);
                }
            }
        }
        // The list is updated even when the map fragment is missing, and with the same list choice
        // as the map.
        LocationListFragment locationListFragment = (LocationListFragment) getSupportFragmentManager().findFragmentById(R.id.list_container);
        if (locationListFragment != null) {
            if (!z) {
                list2 = arrayList;
            }
            locationListFragment.setLocations(list2);
        }
    }

    /**
     * Stores the selection for later restore, closes the list sheet, focuses the map marker, then
     * fills and expands the detail panel.
     */
    @Override
    public void onItemSelected(LocationItem locationInfo) {
        this.selectedStore = locationInfo;
        hideListSheet();
        ((LocationMapFragment) getSupportFragmentManager().findFragmentByTag("map")).focusMarker(locationInfo);
        LocationDetailFragment locationDetailFragment = (LocationDetailFragment) getSupportFragmentManager().findFragmentById(R.id.details_fragment);
        locationDetailFragment.showLocation(locationInfo);
        locationDetailFragment.expand();
    }

    @Override
    public void onItemChanged(LocationItem locationInfo) {
        // Logged-out users get no response; otherwise a progress dialog is shown, the visible
        // bounds are stored and the favourite request is sent.
        if (!(AppState.appData.state instanceof LoggedOutState)) {
            showProgressDialog(102);
            ((LocationMapFragment) getSupportFragmentManager().findFragmentByTag("map")).captureVisibleBounds();
            this.searchAreaButton.setVisibility(View.GONE);
            getCallManager().execute(new FavoriteLocationRequest(locationInfo));
        }
    }

    /**
     * Passes the device location to the list, the detail panel and, when present, the map, then
     * centers the camera.
     */
    @Override
    public void onLocationFound(Location location) {
        ((LocationListFragment) getSupportFragmentManager().findFragmentById(R.id.list_container)).updateLocation(location);
        ((LocationDetailFragment) getSupportFragmentManager().findFragmentById(R.id.details_fragment)).updateLocation(location);
        LocationMapFragment locationMapFragment = (LocationMapFragment) getSupportFragmentManager().findFragmentByTag("map");
        if (locationMapFragment != null) {
            locationMapFragment.updateLocation(location);
        }
        // centerOnUserLocation reads dataManager's last location, not the location argument.
        centerOnUserLocation();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Returning true shows the tapped item as selected; any other id returns false.
        int itemId = menuItem.getItemId();
        if (itemId != R.id.action_favorites) {
            if (itemId != R.id.action_list) {
                if (itemId != R.id.action_map) {
                    return false;
                }
                // Map item: the sheet is hidden and the map gets visibleLocations followed by
                // allLocations.
                hideListSheet();
                MapState mapState = this.dataManager.buildMapState();
                List<LocationItem> list = new ArrayList<>();
                list.addAll(mapState.visibleLocations);
                list.addAll(mapState.allLocations);
                ((LocationMapFragment) getSupportFragmentManager().findFragmentByTag("map")).setLocations(list);
                return true;
            }
            // List item: details close, a hidden sheet is raised to collapsed (4), and the list
            // and map get the same combined list.
            closeDetailsIfOpen();
            LocationListFragment locationListFragment = (LocationListFragment) getSupportFragmentManager().findFragmentById(R.id.list_container);
            if (this.bottomSheetBehavior.getState() == 5) {
                this.bottomSheetBehavior.setState(4);
            }
            MapState mapState = this.dataManager.buildMapState();
            List<LocationItem> list = new ArrayList<>();
            list.addAll(mapState.visibleLocations);
            list.addAll(mapState.allLocations);
            locationListFragment.setLocations(list);
            ((LocationMapFragment) getSupportFragmentManager().findFragmentByTag("map")).setLocations(list);
            return true;
        }
        // Logged-out users see a prompt, the nav bar goes back to the map item, and false keeps
        // favourites unselected.
        if (AppState.appData.state instanceof LoggedOutState) {
            showSnackbarMessage(AppStrings.current.getString(R.string.alias_locations_login_favorites_prompt_txt));
            this.navBarFragment.selectItem(R.id.action_map);
            return false;
        }
        closeDetailsIfOpen();
        LocationListFragment locationListFragment = (LocationListFragment) getSupportFragmentManager().findFragmentById(R.id.list_container);
        if (this.bottomSheetBehavior.getState() == 5) {
            this.bottomSheetBehavior.setState(4);
        }
        // Favourites shows only the current state's visibleLocations in both the list and the map.
        List<LocationItem> favorites = this.dataManager.buildMapState().visibleLocations;
        locationListFragment.setLocations(favorites);
        ((LocationMapFragment) getSupportFragmentManager().findFragmentByTag("map")).setLocations(favorites);
        return true;
    }

    /**
     * Static wrapper used by the sheet callback to make all views accessible again.
     */
    public static void resetAccessibility(LocationsActivity locationsActivity) {
        locationsActivity.makeAllAccessible();
    }

    /**
     * Requires a known last location; the zoom of 25.0 and the false flag send an area request.
     */
    public void centerOnUserLocation() {
        moveMapTo(new LatLng(this.dataManager.getLastLocation().getLatitude(), this.dataManager.getLastLocation().getLongitude()), 25.0d, false);
    }

    /**
     * Returns true only when the detail fragment exists and was showing, so callers can tell
     * whether this call consumed the action.
     */
    public final boolean closeDetailsIfOpen() {
        LocationDetailFragment locationDetailFragment = (LocationDetailFragment) getSupportFragmentManager().findFragmentById(R.id.details_fragment);
        if (locationDetailFragment == null || !locationDetailFragment.isShowing()) {
            return false;
        }
        locationDetailFragment.hide();
        return true;
    }

    /**
     * Returns true only when the list fragment exists and the sheet was not already hidden; in
     * that case it hides the sheet.
     */
    public final boolean hideListSheet() {
        LocationListFragment locationListFragment = (LocationListFragment) getSupportFragmentManager().findFragmentById(R.id.list_container);
        boolean z = locationListFragment != null && this.bottomSheetBehavior.getState() != 5;
        if (z) {
            this.bottomSheetBehavior.setState(5);
        }
        return z;
    }

    @Override
    public void onBundleResult(int i2, int i3, Bundle bundle) {
        super.onBundleResult(i2, i3, bundle);
        // Request codes 1 and 3 are handled, each with result 200 or 201; any other combination is
        // left to the superclass only.
        if (i2 != 1) {
            if (i2 == 3) {
                if (i3 != 200) {
                    // For code 3, result 201 shows the bundle's EXTRA_TEXT as an error message,
                    // and result 200 moves the map to the last known location.
                    if (i3 == 201) {
                        showErrorMessage(bundle.getString("android.intent.extra.TEXT"));
                    }
                } else {
                    moveMapTo(new LatLng(this.dataManager.getLastLocation().getLatitude(), this.dataManager.getLastLocation().getLongitude()), 25.0d, false);
                }
            }
        } else if (i3 != 200) {
            // For code 1, result 201 shows the text in an error dialog, and result 200 tracks an
            // event and reloads from config.
            if (i3 == 201) {
                showErrorDialog(bundle.getString("android.intent.extra.TEXT"), false);
            }
        } else {
            ViewStyler.getTracker().trackEvent(1189);
            refreshLocations();
        }
    }

    /**
     * The device location is passed with every request when known, or null otherwise; true sends a
     * nearby request without zoom, and false sends an area request with zoom d2.
     */
    public final void moveMapTo(LatLng latLng, double d2, boolean z) {
        LatLng latLng2;
        if (this.dataManager.getLastLocation() == null) {
            latLng2 = null;
        } else {
            latLng2 = new LatLng(this.dataManager.getLastLocation().getLatitude(), this.dataManager.getLastLocation().getLongitude());
        }
        if (z) {
            getCallManager().execute(new NearbyLocationsRequest(latLng, latLng2));
        } else {
            // dataManager is marked as awaiting a refresh before the area request goes out.
            this.dataManager.markRefreshPending();
            getCallManager().execute(new AreaLocationsRequest(latLng, latLng2, d2));
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * The given string is shown as an error message.
     */
    @Override
    public void onQueryChanged(String str) {
        showErrorMessage(str);
    }

    @Override
    public void hideSearchArea() {
        this.searchAreaButton.setVisibility(View.GONE);
    }

    /**
     * Hides the detail panel whether or not it is showing, unlike closeDetailsIfOpen.
     */
    @Override
    public void closeDetails() {
        ((LocationDetailFragment) getSupportFragmentManager().findFragmentById(R.id.details_fragment)).hide();
    }

    @Override
    public void showSearchArea() {
        this.searchAreaButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back works in layers: open details close first, then a visible list sheet hides and the
        // nav bar returns to map, and only then the default back runs.
        if (!closeDetailsIfOpen()) {
            if (hideListSheet()) {
                this.navBarFragment.selectItem(R.id.action_map);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The superclass result is returned unchanged; the search action also closes any open
        // detail panel.
        boolean onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
        if (menuItem.getItemId() == R.id.action_search) {
            closeDetailsIfOpen();
        }
        return onOptionsItemSelected;
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Runs after onCreate, so the detail fragment and dataManager already exist here; a saved
        // selection replaces the current one and is shown again.
        if (bundle.getSerializable("selected_store") != null) {
            this.selectedStore = (LocationItem) bundle.getSerializable("selected_store");
        }
        LocationDetailFragment locationDetailFragment = (LocationDetailFragment) getSupportFragmentManager().findFragmentById(R.id.details_fragment);
        LocationItem locationInfo = this.selectedStore;
        if (locationInfo != null) {
            locationDetailFragment.showLocation(locationInfo);
        }
        // The last known location is passed to the detail panel so that it can show distances
        // straight away.
        if (this.dataManager.getLastLocation() != null) {
            locationDetailFragment.updateLocation(this.dataManager.getLastLocation());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The query is always saved; the selection is saved only when one exists.
        bundle.putCharSequence("search_query", this.searchView.getQuery());
        LocationItem locationInfo = this.selectedStore;
        if (locationInfo != null) {
            bundle.putSerializable("selected_store", locationInfo);
        }
    }

    @Override
    public void onFilterStarted() {
        // A progress dialog is shown only when none is already showing, so repeated filter starts
        // do not stack dialogs.
        if (!hasProgressDialogShowing()) {
            showProgressDialog(108);
        }
    }
}
