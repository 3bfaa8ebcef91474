/*
 * Builds the detail panel in code: a text view with the location's sections, a favorite button and
 * a share button. showLocation and updateLocation store their value and call refresh. refresh
 * rewrites the text only once the view exists and a location is set, so a location given before
 * onCreateView is shown when the view is built. expand and hide set the showing flag, toggle the
 * panel's visibility and report the state code to the host when it implements DetailCallbacks.
 */
package com.dortevik.app.location.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.locations.map.ItemListener;
import app.locations.map.LocationSharer;

import app.model.locations.LocationDetail;
import app.model.locations.LocationItem;
import app.model.locations.LocationSection;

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
    public Button favoriteButton;
    public Button shareButton;
    public LinearLayout panel;
    public LocationItem location;
    public Location lastLocation;
    public boolean showing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        detailView = new TextView(getActivity());
        // Favorite hands the location to the screen, which asks the bank; share sends it as text.
        favoriteButton = new Button(getActivity());
        favoriteButton.setText(AppStrings.current.getString(R.string.alias_locations_nav_favorites_txt));
        // The host is cast to ItemListener, so it must implement it; the current location field is
        // passed as is, even when null.
        favoriteButton.setOnClickListener(view -> ((ItemListener) getActivity()).onItemChanged(location));
        shareButton = new Button(getActivity());
        shareButton.setText(AppStrings.current.getString(R.string.alias_app_chooser_intent_txt));
        shareButton.setOnClickListener(view -> new LocationSharer(getActivity()).shareLocation(location));
        panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.addView(detailView);
        panel.addView(favoriteButton);
        panel.addView(shareButton);
        // The panel starts hidden, and expand makes it visible.
        panel.setVisibility(View.GONE);
        refresh();
        return panel;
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
            // The text starts with the location's own toString and adds one "label: value" line
            // per detail in every section, so a single section with two details gives three lines.
            final StringBuilder text = new StringBuilder(String.valueOf(location));
            for (LocationSection section : location.sections) {
                for (LocationDetail detail : section.details) {
                    text.append('\n').append(detail.getLabel()).append(": ").append(detail.getValue());
                }
            }
            detailView.setText(text);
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

    /**
     * The flag is set even before the view exists, and the host is told of the state whether or
     * not there was a panel to change.
     */
    private void setShowing(boolean showing, int state) {
        this.showing = showing;
        if (panel != null) {
            panel.setVisibility(showing ? View.VISIBLE : View.GONE);
        }
        if (getActivity() instanceof DetailCallbacks) {
            ((DetailCallbacks) getActivity()).onPanelStateChanged(state);
        }
    }
}
