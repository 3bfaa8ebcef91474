package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /** Taps the row of the list that carries the id, as the user would. */
    static void tap(ListView list, int id) throws Exception {
        final ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemId(i) == id) {
                final View row = adapter.getView(i, null, list);
                list.performItemClick(row, i, id);
                SignedIn.settle();
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void sideMenu() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        final ListView menu = dashboard.findViewById(R.id.dashboardmenu);
        System.out.println("MENU count " + menu.getAdapter().getCount() + " visible " + (menu.getVisibility() == View.VISIBLE));
        tap(menu, R.id.btn_statements);
        ((FragmentActivity) dashboard).getSupportFragmentManager().getFragments().forEach(f -> System.out.println("FRAG " + f));
    }

    @Test
    public void auxMenuAndLogout() throws Exception {
        final SignedIn app = SignedIn.start();
        app.logIn("jordan", "Harbor-2718");
        final Activity dashboard = SignedIn.launchStarted(app.splash);
        tap(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_auxmenu);
        final Activity aux = SignedIn.launchStarted(dashboard);
        final ListView list = aux.findViewById(R.id.menulist);
        System.out.println("AUX count " + list.getAdapter().getCount());
        tap(list, R.id.btn_personalize);
        System.out.println("AUX started " + shadowOf(aux).getNextStartedActivity().getExtras());
        aux.findViewById(R.id.btn_logout).performClick();
        SignedIn.settle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) aux).getSupportFragmentManager().findFragmentByTag("logoutFragmentDialog");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();
        final Intent next = shadowOf(aux).getNextStartedActivity();
        System.out.println("LOGOUT next " + next + " finishing " + aux.isFinishing());
        System.out.println("SESSIONS " + app.server.answer("accounts", java.util.Map.of("session", "x"), null));
    }

    @Test
    public void smartDashboard() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        dashboard.findViewById(R.id.floating_action_button).performClick();
        SignedIn.settle();
        final Activity smart = SignedIn.launchStarted(dashboard);
        final RecyclerView widgets = smart.findViewById(R.id.widget_list);
        System.out.println("WIDGETS " + widgets.getAdapter().getItemCount());
    }

    @Test
    public void sso() throws Exception {
        final Activity dashboard = SignedIn.dashboard();
        tap(dashboard.findViewById(R.id.dashboardmenu), R.id.btn_billpay_sso);
        final Activity sso = SignedIn.launchStarted(dashboard);
        final WebView web = sso.findViewById(R.id.webview);
        System.out.println("SSO url " + shadowOf(web).getLastLoadedUrl());
    }
}
