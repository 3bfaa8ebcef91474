/*
 * Opens the points info entry from the dashboard's side menu and checks the info fragment's rows
 * built from the server's points data: the balance on the first row and the last reward on the
 * final row.
 */
package telvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.FragmentActivity;

import app.core.service.strings.AppStrings;
import app.telvilia.TelviLiaInfoFragment;

@RunWith(RobolectricTestRunner.class)
public class BuzzPointsInfoTest {

    @Test
    public void theSideMenusInfoShowsTheMembersPointsAndRewardsFromTheServer() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        SignedIn.tapEntry(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_buzz_points_info);
        SignedIn.settle();

        assertTrue(SignedIn.shows(dashboard, TelviLiaInfoFragment.class));
        // The fragment is looked up by its tag; its content is a container whose children are text
        // rows.
        final TelviLiaInfoFragment info = (TelviLiaInfoFragment) ((FragmentActivity) dashboard).getSupportFragmentManager()
                .findFragmentByTag(TelviLiaInfoFragment.TAG);
        final String units = AppStrings.instance.getString(R.string.alias_telvilia_activitypointbalanceunits_txt);
        // The balance 1250 is shown with a grouping separator, as 1,250, between the label and the
        // units.
        assertEquals(AppStrings.instance.getString(R.string.alias_telvilia_activitypointbalancelabel_txt) + " 1,250 " + units,
                ((TextView) info.content.getChildAt(0)).getText().toString());
        // A reward row reads name, colon, cost and units; the movie ticket at 800 points is the
        // last row.
        assertEquals("Movie ticket: 800 " + units, ((TextView) info.content.getChildAt(info.content.getChildCount() - 1)).getText().toString());
    }
}
