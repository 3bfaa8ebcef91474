/*
 * Inflates the side menu list and fills it with the primary and secondary menu groups. It draws a
 * one-pixel divider when a separator color is configured and hands each clicked row that has an id
 * to the hosting activity for navigation.
 */
package com.dortevik.app.auxiliarymenu;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.auxiliarymenu.activity.AuxiliaryBaseActivity;

import app.core.data.menu.MenuItem;
import app.core.service.strings.AppStrings;
import app.base.fragment.CallAwareFragment;
import app.core.ui.navigation.menu.AuxiliaryMenuAdapter;
import app.core.ui.navigation.menu.MenuGroup;

import java.util.List;

/**
 * Fragment that contains the side menu
 */
public class AuxiliaryMenuFragment extends CallAwareFragment {

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.auxiliary_menu_fragment, container, false);

        final ListView listView = (ListView) layout.findViewById(R.id.menulist);

        // populate menu
        List<MenuItem> menuItems = MenuItem.createItems(MenuGroup.PRIMARY, MenuGroup.SECONDARY);
        // The adapter also receives the menu settings from the app configuration along with the
        // item list.
        AuxiliaryMenuAdapter adapter = new AuxiliaryMenuAdapter(getActivity(), menuItems,
                App.instance.getConfig().menuSettings);
        listView.setAdapter(adapter);

        // build default divider
        Integer separatorColor = AppStrings.StringResources.getColor(R.string.alias_sidebar_cellseparatorcolor_txt);
        // When no separator color is returned, the list keeps its default divider.
        if (separatorColor != null) {
            listView.setDivider(new ColorDrawable(separatorColor));
            listView.setDividerHeight(1);
        }

        // Make sure there's a selected item
        listView.setSelection(0);

        /* Handle On Item click */
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Rows whose view has no id (View.NO_ID, -1) are ignored. Other rows go to the host,
            // which must be an AuxiliaryBaseActivity or the cast throws ClassCastException.
            if (view.getId() != -1) {
                // Allow the parent activity to initiate navigation for the view.
                ((AuxiliaryBaseActivity) getActivity()).clickedItemOnFragment(view);
            }
        });

        return layout;
    }
}
