/*
 * Tests redeeming point rewards. allRewards signs in, sets a position and the permission, then
 * opens the rewards screen and the catalog, and redeem taps an available reward and the redeem
 * button of its details. One test buys a reward the customer can afford and checks the server's
 * points and purchases as well as the shown balance. The other tries a reward that costs too much
 * and checks the message and that nothing changed. without() and member() prepare and read the
 * server's points data; other test classes share without().
 */
package telvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.telvilia.TelviLiaInfoFragment;
import app.telvilia.activity.TelviLiaActivityFragment;
import bank.BankServer;
import telvilia.rewards.AllRewardsFragment;
import telvilia.rewards.TelviLiaRewardsFragment;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    @Test
    public void aRewardBoughtLowersThePoints() throws Exception {
        final SignedIn app = SignedIn.start();
        final AllRewardsFragment catalog = allRewards(app);
        // The catalog holds three available rewards, and the movie ticket is already redeemed.
        assertEquals(3, catalog.availableRewards.size());
        assertEquals("Movie ticket", catalog.redeemedRewards.get(0).name);

        // The gift card's details, then redeem and confirm.
        redeem(catalog, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm dialog's positive button completes the purchase; settling lets the server
        // call finish.
        SignedIn.settle();

        // The balance drops from 1250 to 250, so the gift card costs 1,000 points in this data.
        assertEquals(250, member(app).getInt("points"));
        assertEquals("rw-giftcard", member(app).getJSONArray("purchasedRewards").getString(0));
        // Below 1,000 the balance shows without a grouping separator.
        assertEquals("250", catalog.balanceValue.getText().toString());

        // Activity and info open from the menu.
        final BaseActivity dashboard = (BaseActivity) catalog.getActivity();
        // The catalog's activity is the dashboard, so the menu still works from there.
        new ButtonClickHandler(dashboard).handleClick(R.id.btn_buzz_points_activity);
        SignedIn.settle();
        assertTrue(SignedIn.shows(dashboard, TelviLiaActivityFragment.class));
        new ButtonClickHandler(dashboard).handleClick(R.id.btn_buzz_points_info);
        SignedIn.settle();
        assertTrue(SignedIn.shows(dashboard, TelviLiaInfoFragment.class));
    }


    @Test
    public void aRewardAboveThePointsIsNotBought() throws Exception {
        final SignedIn app = SignedIn.start();
        final AllRewardsFragment catalog = allRewards(app);

        redeem(catalog, 2); // 25,000 points

        // The message gives the gap: 25000 - 1250 = 23750 points.
        assertNotNull(SignedIn.withText(catalog.getActivity().getWindow().getDecorView(), "You need 23750 more points for this reward."));
        // Nothing is deducted from the points or recorded as a purchase on the server.
        assertEquals(1250, member(app).getInt("points"));
        assertEquals(0, member(app).getJSONArray("purchasedRewards").length());
    }


    /** Signs in with the customer's entry under the data file's key taken out; returns the dashboard. */
    static BaseActivity without(String key) throws Exception {
        // A separate server is built from the loaded data, and the customer's entry is removed
        // before sign-in so the app never sees it.
        final BankServer server = new BankServer(BankServer.load());
        server.bank.getJSONObject(key).remove("jordan");
        return SignedIn.start(server).signIn();
    }


    /** Signs in and opens the rewards, then all rewards, from the menu, at a position in town. */
    private static AllRewardsFragment allRewards(SignedIn app) throws Exception {
        final BaseActivity dashboard = app.signIn();
        // The permission and the position come before the tap, so the rewards open without a
        // permission prompt.
        shadowOf(dashboard.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        OffersTest.at(dashboard, 44.975, -93.27);

        new ButtonClickHandler(dashboard).handleClick(R.id.btn_buzz_points_rewards);
        SignedIn.settle();
        final TelviLiaRewardsFragment rewards = (TelviLiaRewardsFragment) dashboard.getSupportFragmentManager()
                .findFragmentByTag(TelviLiaRewardsFragment.CLASS_NAME);
        // The rewards screen shows the balance 1250 as 1,250.
        assertEquals("1,250", rewards.balanceValue.getText().toString());
        assertEquals("Movie ticket", rewards.pagerAdapter.redeemedRewards.get(0).name);

        rewards.getView().findViewById(R.id.all_rewards).performClick();
        SignedIn.settle();
        final AllRewardsFragment catalog = (AllRewardsFragment) dashboard.getSupportFragmentManager()
                .findFragmentByTag(AllRewardsFragment.CLASS_NAME);
        return catalog;
    }


    /** Taps the available reward at the position and the redeem button of its details. */
    private static void redeem(AllRewardsFragment catalog, int position) throws Exception {
        // The pager's first page is the list of available rewards.
        final ListView available = (ListView) catalog.viewPager.getChildAt(0);
        // No row view is passed; the position and the id both use the index.
        available.performItemClick(null, position, position);
        SignedIn.settle();
        final DialogFragment details = (DialogFragment) catalog.getActivity().getSupportFragmentManager()
                .findFragmentByTag("buzz_points_reward_detail_dialog");
        // Fails here if the tap did not open the details dialog.
        assertNotNull(details);
        ((AlertDialog) details.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the redeem step finish, whether it asks for confirmation or shows a
        // message.
        SignedIn.settle();
    }


    private static JSONObject member(SignedIn app) throws Exception {
        // The customer's points record on the server, holding points and purchasedRewards.
        return app.server.bank.getJSONObject("buzzpoints").getJSONObject("jordan");
    }
}
