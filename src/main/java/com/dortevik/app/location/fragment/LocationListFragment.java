package com.dortevik.app.location.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.model.locations.LocationItem;

/**
 * List of the locations shown on the locations screen. Tapping a row tells the locations screen
 * which location was chosen.
 */
public class LocationListFragment extends Fragment {

    public final List<LocationItem> locations = new ArrayList<>();
    public ArrayAdapter<LocationItem> adapter;
    public ListView listView;
    public Location lastLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, locations);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object host = getActivity();
            if (host instanceof com.dortevik.app.location.activity.LocationsActivity) {
                ((com.dortevik.app.location.activity.LocationsActivity) host).onItemSelected(locations.get(position));
            }
        });
        return listView;
    }

    public void setLocations(List<LocationItem> newLocations) {
        locations.clear();
        locations.addAll(newLocations);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Keeps the user's position; the list order stays as given. */
    public void updateLocation(Location location) {
        lastLocation = location;
    }

    /** Scrolls back to the top once the list sheet is hidden. */
    public void onSheetHidden() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }
}
