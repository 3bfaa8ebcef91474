/*
 * Tests the credit score screen opened from the menu: it shows the score and its factors, and
 * opting out asks for confirmation and records the opt-out on the server. A customer who has
 * already opted out gets the server's refusal in a dialog.
 */
package telvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import bank.BankServer;
import e.h.b.fico.FicoScoreFragment;

@RunWith(RobolectricTestRunner.class)
public class FicoScoreTest {

    @Test
    public void theScoreShowsAndTheCustomerOptsOut() throws Exception {
        final SignedIn app = SignedIn.start();
        final BaseActivity dashboard = app.signIn();

        final FicoScoreFragment fico = open(dashboard);
        // The test data gives a score of 742 with two factors.
        assertEquals("742", fico.scoreText1.getText().toString());
        assertEquals(2, fico.factorsList.getChildCount());

        // The opt-out link asks first; the server's answer shows.
        fico.optOutLink.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets the opt-out call reach the server and its answer show.
        SignedIn.settle();

        assertTrue(app.server.bank.getJSONObject("fico").getJSONObject("jordan").getBoolean("optedOut"));
        assertNotNull(SignedIn.withText(dashboard.getWindow().getDecorView(), "You will no longer receive your FICO Score."));
    }


    @Test
    public void aRefusedScoreShowsTheServersMessage() throws Exception {
        final BankServer server = new BankServer(BankServer.load());
        // The opt-out is set in freshly loaded data before sign-in, so the very first score
        // request is refused.
        server.bank.getJSONObject("fico").getJSONObject("jordan").put("optedOut", true);

        open(SignedIn.start(server).signIn());

        // The refusal shows in the latest dialog, not on the dashboard.
        assertNotNull(SignedIn.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Your FICO Score is not available."));
    }


    /** Opens the FICO score from the menu. */
    private static FicoScoreFragment open(BaseActivity dashboard) throws Exception {
        new ButtonClickHandler(dashboard).handleClick(R.id.btn_fico);
        SignedIn.settle();
        // Returns null when no fragment was added under that tag.
        return (FicoScoreFragment) dashboard.getSupportFragmentManager().findFragmentByTag(FicoScoreFragment.TAG);
    }
}
