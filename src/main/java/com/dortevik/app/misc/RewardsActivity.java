package com.dortevik.app.misc;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dortevik.DH21377.R;

import app.base.fragment.BaseActivity;
import app.core.service.strings.AppStrings;

/**
 * Rewards screen of the user's accounts.
 */
public class RewardsActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        String title = AppStrings.instance.getString(R.string.alias_dashboard_screen_title_buzz_point_rewards_txt);
        setTitle(title);
        TextView content = new TextView(this);
        content.setGravity(Gravity.CENTER);
        content.setText(title);
        setContentView(content);
    }
}
