/*
 * Builds a horizontal radio group in code with one button per LocationItem.Type, each tagged with
 * its type. The filter field holds the chosen type. It is restored from saved state, used to check
 * the starting button, written on each change and saved again in onSaveInstanceState. A change the
 * user makes reaches the host as a tab selection. setFilter writes the field first, so the
 * listener sees no change and the host is not told.
 */
package com.dortevik.app.location.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.dortevik.DH21377.R;
import com.google.android.material.tabs.TabLayout;

import app.core.service.strings.AppStrings;

import app.model.locations.LocationItem;

/**
 * Top bar of the locations screen: chooses whether ATMs, branches or both are shown.
 */
public class LocationTopBarFragment extends Fragment {

    public LocationItem.Type filter = LocationItem.Type.BOTH;

    public RadioGroup filterGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a saved, non-null filter replaces the BOTH default.
        if (savedInstanceState != null && savedInstanceState.getSerializable("filter") != null) {
            filter = (LocationItem.Type) savedInstanceState.getSerializable("filter");
        }
        filterGroup = new RadioGroup(getActivity());
        filterGroup.setOrientation(RadioGroup.HORIZONTAL);
        // Buttons are checked in this loop before the listener is attached, so the starting check
        // reports nothing to the host.
        for (LocationItem.Type type : LocationItem.Type.values()) {
            RadioButton button = new RadioButton(getActivity());
            // Generated ids let the listener find the checked button and read its type tag.
            button.setId(View.generateViewId());
            button.setText(label(type));
            button.setTag(type);
            filterGroup.addView(button);
            if (type == filter) {
                button.setChecked(true);
            }
        }
        filterGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The type comes from the checked button's tag. For example, with filter BOTH, tapping
            // ATM gives chosen ATM, which differs, so the host gets onTabSelected.
            final LocationItem.Type chosen = (LocationItem.Type) group.findViewById(checkedId).getTag();
            // The user's choice (setFilter has set the filter already) goes to the screen as its tab,
            // tagged with the type's position: 0 ATM, 1 branch, 2 both.
            if (chosen != filter && getActivity() instanceof TabLayout.OnTabSelectedListener) {
                filter = chosen;
                ((TabLayout.OnTabSelectedListener) getActivity()).onTabSelected(new TabLayout.Tab().setTag(chosen.ordinal()));
            }
            // The field is updated even when the host was not told, for instance when the host
            // lacks the listener interface.
            filter = chosen;
        });
        return filterGroup;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("filter", filter);
    }

    private static String label(LocationItem.Type type) {
        switch (type) {
            case ATM:
                return AppStrings.instance.getString(R.string.alias_locations_filter_atm_txt);
            case BRANCH:
                return AppStrings.instance.getString(R.string.alias_locations_filter_branch_txt);
            default:
                // BOTH, and any type not named above, gets the "all" label.
                return AppStrings.instance.getString(R.string.alias_locations_filter_all_txt);
        }
    }

    public LocationItem.Type getFilter() {
        return filter;
    }

    public void setFilter(LocationItem.Type filter) {
        // Without a view only the field changes, and onCreateView later checks the matching
        // button.
        this.filter = filter;
        if (filterGroup != null) {
            for (int i = 0; i < filterGroup.getChildCount(); i++) {
                View child = filterGroup.getChildAt(i);
                // Tags hold the enum constants themselves, so an identity comparison finds the one
                // button of that type.
                if (child.getTag() == filter) {
                    ((RadioButton) child).setChecked(true);
                }
            }
        }
    }
}
