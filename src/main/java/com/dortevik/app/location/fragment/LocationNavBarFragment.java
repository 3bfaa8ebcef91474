/*
 * Builds the bottom navigation in code with three items: map, list and favourites, in that order.
 * The host activity gets the selection listener only if it implements the interface.
 * getSelectedItemId reports map until the view exists.
 */
package com.dortevik.app.location.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dortevik.DH21377.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.core.service.strings.AppStrings;

/**
 * Bottom navigation of the locations screen: map, list and favourites. Selections go to the host
 * activity when it is a BottomNavigationView.OnNavigationItemSelectedListener.
 */
public class LocationNavBarFragment extends Fragment {

    public BottomNavigationView navigationView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        navigationView = new BottomNavigationView(getActivity());
        AppStrings strings = AppStrings.instance;
        Menu menu = navigationView.getMenu();
        // The order arguments 0 to 2 fix the left-to-right order of the items.
        menu.add(Menu.NONE, R.id.action_map, 0, strings.getString(R.string.alias_locations_nav_map_txt));
        menu.add(Menu.NONE, R.id.action_list, 1, strings.getString(R.string.alias_locations_nav_list_txt));
        menu.add(Menu.NONE, R.id.action_favorites, 2, strings.getString(R.string.alias_locations_nav_favorites_txt));
        if (getActivity() instanceof BottomNavigationView.OnNavigationItemSelectedListener) {
            navigationView.setOnNavigationItemSelectedListener(
                    (BottomNavigationView.OnNavigationItemSelectedListener) getActivity());
        }
        return navigationView;
    }

    public int getSelectedItemId() {
        // Before onCreateView there is no view, so map stands as the default selection.
        return navigationView == null ? R.id.action_map : navigationView.getSelectedItemId();
    }

    /** Selects the item as if tapped, so the host hears of it. */
    public void selectItem(int itemId) {
        if (navigationView != null) {
            // Before the view is built this does nothing, and the request is not kept.
            navigationView.setSelectedItemId(itemId);
        }
    }
}
