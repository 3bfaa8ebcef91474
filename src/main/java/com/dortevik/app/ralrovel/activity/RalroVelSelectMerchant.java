/*
 * Hosts the merchant list layout and sets its header. The extra false argument is passed unless
 * the current session is an InitialState. On back, after the default handling, it notifies
 * AppState of a change when the current app state is a MerchantState.
 */
package com.dortevik.app.ralrovel.activity;

import android.os.Bundle;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.core.AppState;
import platform.mobile.core.model.user.states.InitialState;
import app.core.domain.model.session.state.MerchantState;
import app.core.domain.banking.support.view.utils.Analytics;
import app.base.fragment.BaseActivity;
import app.core.service.strings.AppStrings;

/**
 * Displays the RalroVel merchant list to the user.
 */
public class RalroVelSelectMerchant extends BaseActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (AppState.appData.currentState instanceof MerchantState) {
            AppState.notifyStateChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ralrovel_v2_merchant_list);

        if (App.instance.getCurrentSession() instanceof InitialState) {
            Analytics.setHeader(this, AppStrings.instance.getString(R.string.alias_ralrovel_selectmerchant_header_txt));
        }
        else {
            Analytics.setHeader(this, AppStrings.instance.getString(R.string.alias_ralrovel_selectmerchant_header_txt), false);
        }
    }
}
