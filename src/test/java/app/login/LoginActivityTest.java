package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.dashboard.DashboardActivity;
import com.dortevik.app.login.login.LoginActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Starts the app without a network, so start-up opens the springboard; then the network comes back. */
    static Activity springboard() throws Exception {
        final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        final SignedIn app = SignedIn.start();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        return SignedIn.launchStarted(app.splash);
    }

    /** Taps the springboard's button and returns the login screen it opens. */
    static LoginActivity login(int button) throws Exception {
        final Activity springboard = springboard();
        springboard.findViewById(button).performClick();
        return SignedIn.launchStarted(springboard);
    }

    static void type(LoginActivity login, String username, String password) throws Exception {
        ((TextInputLayout) login.standardLoginView.findViewById(R.id.txt_username)).getEditText().setText(username);
        ((TextInputLayout) login.standardLoginView.findViewById(R.id.txt_password)).getEditText().setText(password);
        login.findViewById(R.id.b_submit).performClick();
        SignedIn.settle();
    }

    @Test
    public void goodCredentialsOpenTheDashboard() throws Exception {
        final LoginActivity login = login(R.id.btn_accounts);
        type(login, "jordan", "Harbor-2718");
        assertTrue(login.isFinishing());
    }
}
