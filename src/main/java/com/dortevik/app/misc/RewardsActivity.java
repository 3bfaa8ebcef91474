/*
 * Shows the rewards title above the customer's rewards level from the app config, as centered text
 * in a TextView built in code. Levels 1 to 3 get their own string; any other level is shown as its
 * number.
 */
package com.dortevik.app.misc;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.base.fragment.BaseActivity;
import app.core.service.strings.AppStrings;

/**
 * Rewards screen of the user's accounts: the customer's rewards level.
 */
public class RewardsActivity extends BaseActivity {

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        String title = AppStrings.instance.getString(R.string.alias_dashboard_screen_title_buzz_point_rewards_txt);
        setTitle(title);
        TextView content = new TextView(this);
        content.setGravity(Gravity.CENTER);
        // The customer's rewards level, as the accounts screen's toolbar button names it.
        int level = App.instance.getConfig().getRewards().getLevel();
        // For example, level 2 shows the title, a line break and the level-two string. Level 0 or
        // 4 shows the title and then "0" or "4".
        content.setText(title + "\n" + (level == 1 ? AppStrings.instance.getString(R.string.alias_toolbar_account_reward_level_one_accessibility_txt)
                : level == 2 ? AppStrings.instance.getString(R.string.alias_toolbar_account_reward_level_two_accessibility_txt)
                : level == 3 ? AppStrings.instance.getString(R.string.alias_toolbar_account_reward_level_three_accessibility_txt)
                : String.valueOf(level)));
        setContentView(content);
    }
}
