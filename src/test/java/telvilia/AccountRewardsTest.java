/*
 * Checks the dashboard's account rewards entry: with the customer's data the rewards screen opens
 * showing the level, and without that data nothing opens and a no-data message shows.
 */
package telvilia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.misc.RewardsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;

@RunWith(RobolectricTestRunner.class)
public class AccountRewardsTest {

    @Test
    public void theRewardsLevelShows() throws Exception {
        final BaseActivity dashboard = (BaseActivity) SignedIn.dashboard();

        // The click goes through the same handler the menu button uses.
        new ButtonClickHandler(dashboard).handleClick(R.id.btn_rewards);
        final RewardsActivity rewards = SignedIn.launchStarted(dashboard);

        // The title and the level are expected as one text, split by a line break.
        assertNotNull(SignedIn.withText(rewards.getWindow().getDecorView(), "Point rewards\nRewards level 2"));
    }


    @Test
    public void withoutRewardsTheNoDataMessageShows() throws Exception {
        final BaseActivity dashboard = RewardsTest.without("accountRewards");

        new ButtonClickHandler(dashboard).handleClick(R.id.btn_rewards);
        SignedIn.settle();

        // No started activity means the missing data was caught before navigating.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertNotNull(SignedIn.withText(dashboard.getWindow().getDecorView(), "No data available"));
    }
}
