package com.dortevik.app.location.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.model.locations.LocationItem;

/**
 * Detail panel of the locations screen showing one location. The host activity hears of the
 * panel opening and closing through DetailCallbacks (3 expanded, 5 hidden, as the bottom sheet
 * states).
 */
public class LocationDetailFragment extends Fragment {

    public interface DetailCallbacks {
        void onPanelStateChanged(int state);
    }

    public TextView detailView;
    public LocationItem location;
    public Location lastLocation;
    public boolean showing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        detailView = new TextView(getActivity());
        detailView.setVisibility(View.GONE);
        refresh();
        return detailView;
    }

    public void showLocation(LocationItem location) {
        this.location = location;
        refresh();
    }

    public void updateLocation(Location location) {
        lastLocation = location;
        refresh();
    }

    /** Shows the current location's details again. */
    public void refresh() {
        if (detailView != null && location != null) {
            detailView.setText(String.valueOf(location));
        }
    }

    public void expand() {
        setShowing(true, 3);
    }

    public void hide() {
        setShowing(false, 5);
    }

    public boolean isShowing() {
        return showing;
    }

    private void setShowing(boolean showing, int state) {
        this.showing = showing;
        if (detailView != null) {
            detailView.setVisibility(showing ? View.VISIBLE : View.GONE);
        }
        if (getActivity() instanceof DetailCallbacks) {
            ((DetailCallbacks) getActivity()).onPanelStateChanged(state);
        }
    }
}
