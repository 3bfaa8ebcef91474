package com.dortevik.app.auxiliarymenu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.core.domain.StateNotifier;
import platform.mobile.core.model.user.ClientState;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.strings.AppStrings;
import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.core.ui.fragments.FragmentTags;
import settings.personalize.PersonalizeFragment;
import app.dialog.LogoutDialog;

/**
 * Base activity with similar behaviors across auxiliary menu options
 */
public class AuxiliaryBaseActivity extends BaseActivity implements StateNotifier.StateListener {

    /**
     * Styles the logout area and shows it only while a user is logged in
     */
    public void updateLogoutButton(LinearLayout logoutLayout) {
        // update background
        logoutLayout.getRootView().setBackgroundColor(AppStrings.StringResources.getColor(R.string.alias_auxiliarymenu_backgroundcolor_txt));

        // style logout button
        MaterialButton logoutBtn = (MaterialButton) logoutLayout.findViewById(R.id.btn_logout);
        String title = AppStrings.StringResources.getString(R.string.alias_auxiliarymenu_logout_btn_txt);
        int backgroundColor = AppStrings.StringResources.getColor(R.string.alias_auxiliarymenu_logout_btn_backgroundcolor_txt);
        int labelColor = AppStrings.StringResources.getColor(R.string.alias_auxiliarymenu_logout_btn_labelcolor_txt);
        Analytics.styleButton(logoutBtn, title, backgroundColor, labelColor);

        // only show logout if user is logged in
        boolean loggedIn = App.instance.getCurrentSession().isLoggedIn();
        final View.OnClickListener logoutListener;
        if (loggedIn) {
            logoutLayout.setVisibility(View.VISIBLE);
            logoutListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.getInstance().logEvent(1466);
                    // Open logout dialog
                    new LogoutDialog().show(getSupportFragmentManager(), "logoutFragmentDialog");
                }
            };
        } else {
            logoutLayout.setVisibility(View.GONE);
            logoutListener = null;
        }
        // This runs again on every session state change. Setting null removes a listener left over
        // from an earlier logged-in state.
        logoutBtn.setOnClickListener(logoutListener);
    }

    /**
     * Launch a fragment if requested by the intent
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // When an intent names a fragment, that fragment is shown instead of the menu layout, and
        // the action bar title is not set here.
        if (getIntent().getStringExtra("FragmentToLaunch") != null) {
            showFragmentWithArgs(getIntent().getStringExtra("FragmentToLaunch"), null);
        } else {
            setContentView(R.layout.auxiliary_menu_base_activity);
            //set the dynamic action bar text
            Analytics.setActionBarTitle(this, AppStrings.StringResources.getString(R.string.alias_auxiliarymenu_actionbar_header_txt));
        }
    }


    /**
     * Cleans up on pause
     */
    @Override
    public void onPause() {
        super.onPause();

        //Remove listeners
        StateNotifier.listeners.remove(this);
    }


    /**
     * Setup state listener for session state changes
     */
    @Override
    public void onResume() {
        super.onResume();

        //Add listeners
        StateNotifier.listeners.add(this);

        // update logout button
        LinearLayout logoutLayout = (LinearLayout) findViewById(R.id.ll_logout);
        // The current content view may not contain the logout area; in that case nothing is
        // updated.
        if (logoutLayout != null) {
            updateLogoutButton(logoutLayout);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStateChanged(ClientState state) {
        // View updates must run on the UI thread, so the refresh is posted there whatever thread
        // delivers the change.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout logoutLayout = (LinearLayout) findViewById(R.id.ll_logout);
                if (logoutLayout != null) {
                    updateLogoutButton(logoutLayout);
                }
            }
        });
    }

    /**
     * If a fragment is clicked, the values are listed below.
     * Differentiate the actions accordingly
     *
     * @param v The clicked fragment
     */
    public void clickedItemOnFragment(View v) {
        // Personalize and alerts each open a new instance of this activity that shows the named
        // fragment. Every other id goes to the shared click handler.
        if (v.getId() == R.id.btn_personalize) {
            Analytics.getInstance().logEvent(1013);
            Intent i = new Intent(this, AuxiliaryBaseActivity.class);
            i.putExtra("FragmentToLaunch", PersonalizeFragment.TAG);
            startActivity(i);
        } else if (v.getId() == R.id.btn_alerts) {
            Analytics.getInstance().logEvent(1014);
            Intent i = new Intent(this, AuxiliaryBaseActivity.class);
            i.putExtra("FragmentToLaunch", FragmentTags.ALERTS);
            startActivity(i);
        } else {
            new ButtonClickHandler(this).onClick(v);
        }
    }
}
