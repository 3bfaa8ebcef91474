/*
 * Tests which screen a springboard sign-in opens. Each test builds the login screen for one button
 * through LoginActivityTest, signs in, and checks the activity that the sign-in starts. The
 * start-screen choice is held by the StartScreenRegistry singleton, so a test that changes it
 * depends on the @After method to restore the accounts screen for the tests that follow.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.login.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.statements.StatementsFragment;
import app.ui.theme.StartScreenRegistry;
import settings.personalize.PersonalizeFragment;

/** What a sign-in on the springboard opens: the start screen chosen in the settings, or the screen of the button tapped. */
@RunWith(RobolectricTestRunner.class)
public class SpringboardSignInTest {

    @After
    public void backToTheAccountsStartScreen() {
        // Runs after every test, whether it passed or failed. The registry instance is shared, so
        // a start screen set by one test would otherwise carry into the next.
        StartScreenRegistry.getInstance().setStartScreen(StartScreenRegistry.StartScreen.ACCOUNTS.fragmentName);
    }


    @Test
    public void theAccountsButtonsSignInOpensTheStartScreenChosen() throws Exception {
        // Set before the login screen is built, so the sign-in that follows already sees
        // statements as the chosen start screen.
        StartScreenRegistry.getInstance().setStartScreen(StatementsFragment.class.getName());
        final LoginActivity login = LoginActivityTest.login(R.id.btn_accounts);
        LoginActivityTest.logIn(login, "jordan", "Harbor-2718");

        assertTrue(SignedIn.shows(LoginActivityTest.afterLogin(login), StatementsFragment.class));
    }


    @Test
    public void theAccountsButtonsSignInOpensTheDashboardWithItsSideMenu() throws Exception {
        final LoginActivity login = LoginActivityTest.login(R.id.btn_accounts);
        LoginActivityTest.logIn(login, "jordan", "Harbor-2718");

        final Activity dashboard = LoginActivityTest.afterLogin(login);
        // The count covers every entry in the dashboard's side menu adapter, so adding or removing
        // a menu entry means this number has to change.
        assertEquals(57, ((ListView) dashboard.findViewById(R.id.dashboardmenu)).getAdapter().getCount());
    }


    @Test
    public void thePersonalizeButtonsSignInOpensPersonalize() throws Exception {
        // The start screen is left at accounts here, so reaching Personalize shows that the tapped
        // button's screen is what opens.
        final LoginActivity login = LoginActivityTest.login(R.id.btn_personalize);
        LoginActivityTest.logIn(login, "jordan", "Harbor-2718");

        final Activity dashboard = LoginActivityTest.afterLogin(login);
        assertTrue(SignedIn.shows(dashboard, PersonalizeFragment.class));
    }
}
