package app.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.c2c.dashboard.C2cDashboardFragment;

@RunWith(RobolectricTestRunner.class)
public class C2cTest {

    /** Taps the row of the side menu that carries the id, as the user would. */
    static void tap(ListView list, int id) throws Exception {
        final ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemId(i) == id) {
                list.performItemClick(adapter.getView(i, null, list), i, id);
                SignedIn.settle();
                return;
            }
        }
        throw new AssertionError("The menu has no entry " + id);
    }


    static C2cDashboardFragment c2c(Activity dashboard) {
        return (C2cDashboardFragment) ((FragmentActivity) dashboard).getSupportFragmentManager().getFragments().stream()
                .filter(C2cDashboardFragment.class::isInstance).findFirst().get();
    }


    @Test
    public void theC2cScreenListsTheServersPayees() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        tap(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_customer_to_customer);

        assertTrue(SignedIn.shows(dashboard, C2cDashboardFragment.class));
        assertEquals(2, c2c(dashboard).payeesAdapter.items.size());
    }
}
