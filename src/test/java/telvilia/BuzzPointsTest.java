/*
 * Covers enrollment and status for the points program. A customer without a points entry sees the
 * sign-up instead of the rewards. A failing status call leaves the point balance held in the app
 * config unchanged.
 */
package telvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.data.telvilia.TelviLiaStatus;
import app.telvilia.TelviLiaSignUpFragment;
import bank.BankServer;
import com.dortevik.App;
import core.mobile.service.request.BuzzPointsRequest;
import telvilia.rewards.TelviLiaRewardsFragment;

@RunWith(RobolectricTestRunner.class)
public class BuzzPointsTest {

    @Test
    public void aCustomerWhoIsNotEnrolledIsOfferedTheSignUp() throws Exception {
        // Removing the customer's points entry from the server data makes the customer unenrolled.
        final BaseActivity dashboard = RewardsTest.without("buzzpoints");

        new ButtonClickHandler(dashboard).handleClick(R.id.btn_buzz_points_rewards);
        SignedIn.settle();

        assertFalse(TelviLiaStatus.getInstance().enrolled);
        assertTrue(SignedIn.shows(dashboard, TelviLiaSignUpFragment.class));
        assertFalse(SignedIn.shows(dashboard, TelviLiaRewardsFragment.class));
        final Fragment signUp = SignedIn.shown(dashboard, TelviLiaSignUpFragment.class);
        // The not-enrolled message is the sign-up view's second child.
        assertEquals("You are not enrolled in Buzz Points.",
                ((TextView) ((ViewGroup) signUp.getView()).getChildAt(1)).getText().toString());
    }


    @Test
    public void aFailedStatusKeepsThePoints() throws Exception {
        final SignedIn app = SignedIn.start();
        final BaseActivity dashboard = app.signIn();
        // Sign-in has already loaded the 1250 points into the config.
        assertEquals(1250, App.instance.getConfig().telviLia);

        // From here on the status call fails, and the points request is then run again through the
        // dashboard's call manager.
        app.server.add("buzzpointsstatus", call -> BankServer.error("The service is unavailable."));
        dashboard.getCallManager().execute(new BuzzPointsRequest(), true);
        SignedIn.settle();

        // The error must not reset or clear the stored points.
        assertEquals(1250, App.instance.getConfig().telviLia);
    }
}
