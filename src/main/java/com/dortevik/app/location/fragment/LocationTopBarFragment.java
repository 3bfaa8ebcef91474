package com.dortevik.app.location.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;

import app.core.model.data.locations.LocationInfo;

/**
 * Top bar of the locations screen: chooses whether ATMs, branches or both are shown.
 */
public class LocationTopBarFragment extends Fragment {

    public LocationInfo.LocationType filter = LocationInfo.LocationType.BOTH;

    public RadioGroup filterGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getSerializable("filter") != null) {
            filter = (LocationInfo.LocationType) savedInstanceState.getSerializable("filter");
        }
        filterGroup = new RadioGroup(getActivity());
        filterGroup.setOrientation(RadioGroup.HORIZONTAL);
        for (LocationInfo.LocationType type : LocationInfo.LocationType.values()) {
            RadioButton button = new RadioButton(getActivity());
            button.setId(View.generateViewId());
            button.setText(label(type));
            button.setTag(type);
            filterGroup.addView(button);
            if (type == filter) {
                button.setChecked(true);
            }
        }
        filterGroup.setOnCheckedChangeListener((group, checkedId) ->
                filter = (LocationInfo.LocationType) group.findViewById(checkedId).getTag());
        return filterGroup;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("filter", filter);
    }

    private static String label(LocationInfo.LocationType type) {
        switch (type) {
            case ATM:
                return AppStrings.instance.getString(R.string.alias_locations_filter_atm_txt);
            case BRANCH:
                return AppStrings.instance.getString(R.string.alias_locations_filter_branch_txt);
            default:
                return AppStrings.instance.getString(R.string.alias_locations_filter_all_txt);
        }
    }

    public LocationInfo.LocationType getFilter() {
        return filter;
    }

    public void setFilter(LocationInfo.LocationType filter) {
        this.filter = filter;
        if (filterGroup != null) {
            for (int i = 0; i < filterGroup.getChildCount(); i++) {
                View child = filterGroup.getChildAt(i);
                if (child.getTag() == filter) {
                    ((RadioButton) child).setChecked(true);
                }
            }
        }
    }
}
