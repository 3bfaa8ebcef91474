/*
 * Drives sign-in through the full-screen login. The app starts offline so it lands on the
 * springboard, a springboard button opens the login screen, and credentials are typed and
 * submitted. The finished login's result is then fed back to the springboard by hand to reach the
 * dashboard. The static app and springboard fields carry state between the helpers and are also
 * read by LoginChecksTest, so login or springboard must run before afterLogin.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.dashboard.DashboardActivity;
import com.dortevik.app.login.login.LoginActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.service.strings.AppStrings;
import core.app.ui.login.theme.ThemeSettings;

/** Sign-in on the full-screen login (standard and business views), opened from the springboard. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The app and the springboard it was started on. */
    static SignedIn app;
    static Activity springboard;

    /** The last login method is kept in the preferences of the first application of the run: forgotten after each test. */
    @After
    public void forgetTheLastLoginMethod() {
        final Context context = ThemeSettings.getInstance().context;
        // commit, unlike apply, writes synchronously, so the key is gone before the next test
        // starts.
        d.u.j_2.a(context).edit().remove(context.getString(R.string.preference_key_last_login_method_used)).commit();
    }

    /** Starts the app without a network, so start-up opens the springboard; then the network comes back. */
    static Activity springboard() throws Exception {
        final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored once start-up has seen none.
        final NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app = SignedIn.start();
        // Restored right after start, so the steps that follow run with the network back.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The splash started the springboard, and launching it returns that activity.
        return SignedIn.launchStarted(app.splash);
    }

    /** Taps the springboard's button and returns the login screen it opens. */
    static LoginActivity login(int button) throws Exception {
        springboard = springboard();
        // The button id comes from the caller; the tests here use btn_accounts.
        springboard.findViewById(button).performClick();
        return SignedIn.launchStarted(springboard);
    }

    /** Types the credentials into the login view shown and taps its Log in button. */
    static void logIn(LoginActivity login, String username, String password) throws Exception {
        // The business view is used only when the bank offers it and it is the one shown;
        // otherwise the standard view is used.
        final ViewGroup view = login.hasBusinessLogin && login.businessLoginShown ? login.businessLoginView : login.standardLoginView;
        ((TextInputLayout) view.findViewById(R.id.txt_username)).getEditText().setText(username);
        ((TextInputLayout) view.findViewById(R.id.txt_password)).getEditText().setText(password);
        // Submits, then settles so validation or the server's answer has been handled before the
        // caller checks it.
        view.findViewById(R.id.b_submit).performClick();
        SignedIn.settle();
    }

    /** Hands the finished login's result back to the springboard; returns the screen it opens. */
    static Activity afterLogin(LoginActivity login) throws Exception {
        // Precondition: the login must already have finished with a result, or there is nothing to
        // hand back.
        assertTrue(login.isFinishing());
        // The springboard started the login for a result. Its request intent is replayed with the
        // login's result code and data, as if the system delivered them.
        shadowOf(springboard).receiveResult(shadowOf(springboard).getNextStartedActivityForResult().intent,
                shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        SignedIn.settle();
        return SignedIn.launchStarted(springboard);
    }

    @Test
    public void goodCredentialsOnTheStandardViewOpenTheDashboard() throws Exception {
        final LoginActivity login = login(R.id.btn_accounts);
        logIn(login, "jordan", "Harbor-2718");

        final Activity dashboard = afterLogin(login);
        assertTrue(dashboard instanceof DashboardActivity);
        assertEquals("Jordan Avery", AppStrings.instance.session.displayName);
    }

    @Test
    public void theBankOffersTheBusinessViewWhereTheBusinessCustomerSignsIn() throws Exception {
        final LoginActivity login = login(R.id.btn_accounts);
        // b_revert is tapped before the standard view's dual login button, which switches to the
        // business view checked below.
        login.findViewById(R.id.b_revert).performClick();
        login.standardLoginView.findViewById(R.id.dual_login_button).performClick();
        SignedIn.settle();
        assertEquals(View.VISIBLE, login.businessLoginView.getVisibility());
        assertEquals(View.GONE, login.standardLoginView.getVisibility());

        logIn(login, "blake", "Spruce-4096");

        assertTrue(afterLogin(login) instanceof DashboardActivity);
        assertEquals("Blake Harbor Bakery LLC", AppStrings.instance.session.displayName);
        assertEquals(1, ThemeSettings.getInstance().getLoginMode());
    }

    @Test
    public void aSignInThatAsksForMoreGoesOnFromTheDialogInTheLoginScreen() throws Exception {
        // Skips springboard() and login(), and this start has the network, so the fields are set
        // by hand below for afterLogin to use.
        app = SignedIn.start();
        app.logIn("casey", "Maple-1123");

        assertTrue(app.splash.isFinishing());
        // The splash has finished after starting the springboard, which in turn started the login
        // screen; they are launched in that order.
        springboard = SignedIn.launchStarted(app.splash);
        final LoginActivity login = SignedIn.launchStarted(springboard);
        // The credentials are entered again on the login screen, where the security question then
        // comes up.
        logIn(login, "casey", "Maple-1123");
        LoginChecksTest.answer(login, "What was the name of your first pet?", "Biscuit");

        assertTrue(afterLogin(login) instanceof DashboardActivity);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndAnEmptyFieldIsStoppedFirst() throws Exception {
        final LoginActivity login = login(R.id.btn_accounts);
        // An empty password is stopped at the field with the app's own error text.
        logIn(login, "jordan", "");
        final TextInputLayout password = login.standardLoginView.findViewById(R.id.txt_password);
        assertEquals(AppStrings.instance.getString(R.string.alias_global_password_error_txt), password.getError());

        // A wrong password is answered with the server's message in a dialog, while the login
        // screen stays open.
        logIn(login, "jordan", "wrong");

        final TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The username or password you entered is incorrect.", message.getText().toString());
        assertFalse(login.isFinishing());
    }
}
