/*
 * Covers the extra steps the server can require at sign-in: a security question, accepting terms,
 * registering on a web page, and a second factor by emailed code. Each test signs in a different
 * customer through LoginActivityTest's helpers, then completes or fails the step. Where sign-in
 * completes, afterLogin passes the result back to reach the dashboard. The answer, tap and
 * secondFactor helpers wrap the dialog steps, and LoginActivityTest also uses answer. Failures are
 * checked by the server's message and by the login screen staying open.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;
import com.dortevik.app.dashboard.DashboardActivity;
import com.dortevik.app.login.login.LoginActivity;
import com.dortevik.app.register.RegisterActivity;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import app.core.service.strings.AppStrings;
import app.hrt.AuthDialog;
import app.hrt.entry.CodeEntryFragment;
import app.hrt.entry.EmailCodeEntryFragment;
import app.hrt.entry.MethodSelectFragment;
import app.web.WebPagesTest;
import core.mobile.ui.web.WebBridge;

/** The checks the server asks for at sign-in: security question, terms, registration. */
@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest {

    /** Answers the security question dialog shown and taps its button. */
    static void answer(LoginActivity login, String question, String answer) throws Exception {
        // The question is the activity's managed dialog with id 1. Its text is checked before
        // answering, so a different dialog fails here.
        final Dialog dialog = shadowOf(login).getDialogById(1);
        assertEquals(question, ((TextView) dialog.findViewById(R.id.question)).getText().toString());
        ((EditText) dialog.findViewById(R.id.answer)).setText(answer);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();
    }

    @Test
    public void theSecurityQuestionAnsweredSignsIn() throws Exception {
        final LoginActivity login = LoginActivityTest.login(R.id.btn_accounts);
        LoginActivityTest.logIn(login, "casey", "Maple-1123");

        // Answered in lowercase here, while another test answers in title case; both are expected
        // to succeed.
        answer(login, "What was the name of your first pet?", "biscuit");

        final DashboardActivity dashboard = (DashboardActivity) LoginActivityTest.afterLogin(login);
        // A first sign-in shows itself as the last one.
        assertTrue(dashboard.lastLogin.getText().toString().endsWith(" " + LoginActivityTest.app.server.customer("casey").getString("lastLoginDate")));
    }

    @Test
    public void aWrongAnswerShowsTheServersMessageAndAsksAgain() throws Exception {
        final LoginActivity login = LoginActivityTest.login(R.id.btn_accounts);
        LoginActivityTest.logIn(login, "casey", "Maple-1123");

        answer(login, "What was the name of your first pet?", "Rex");

        // The server's refusal is shown as a separate dialog fragment over the question.
        final Dialog error = ((DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag("security_question_error_dialog")).getDialog();
        assertEquals("The answer you entered does not match our records.",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) error).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();
        answer(login, "What was the name of your first pet?", "Biscuit");
        // A correct second answer completes sign-in and finishes the login.
        assertTrue(login.isFinishing());
    }

    @Test
    public void termsAcceptedAreRecordedByTheServer() throws Exception {
        final LoginActivity login = LoginActivityTest.login(R.id.btn_accounts);
        LoginActivityTest.logIn(login, "morgan", "Cedar-5813");
        // Sign-in stops at the terms dialog instead of finishing.
        final DialogFragment terms = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("termsDialogFragment");
        assertFalse(login.isFinishing());
        // The dialog's page is the server's terms text.
        assertTrue(SignedIn.page(terms.getArguments().getString("com.dortevik.extra.URL_TO_LOAD")).contains("<h1>Online Banking Terms of Use</h1>"));

        ((AlertDialog) terms.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();

        assertTrue(LoginActivityTest.afterLogin(login) instanceof DashboardActivity);
        assertFalse(LoginActivityTest.app.server.customer("morgan").getBoolean("terms"));
    }

    @Test
    @Config(shadows = WebPagesTest.PostingWebView.class)
    public void anUnregisteredCustomerRegistersOnThePageAndThenSignsIn() throws Exception {
        final LoginActivity login = LoginActivityTest.login(R.id.btn_accounts);
        LoginActivityTest.logIn(login, "riley", "Willow-2134");
        // The server's answer makes the login screen open registration, which is launched here.
        final RegisterActivity register = SignedIn.launchStarted(login);

        // The page, posted the user name, offers its form; the form refuses a required field left
        // empty, then registers, and the answer page hands the result to the app's bridge.
        final WebPagesTest.PostingWebView web = Shadow.extract(register.webView);
        final String page = web.postedUrl;
        // Replays that post; the page returned must hold the user name in its form.
        assertTrue(SignedIn.send(page, new String(web.postedData, StandardCharsets.UTF_8)).contains("<input name=\"username\" value=\"riley\">"));
        // The email field is left empty for the first submission.
        final String form = "register=Register&username=riley&password=Willow-2134&email=";
        assertTrue(SignedIn.send(page, form).contains("Please fill in your password and your e-mail address."));
        // The answer page calls Android.handleResult with a quoted argument; the group captures
        // that argument for the call below.
        final Matcher call = Pattern.compile("Android\\.handleResult\\('(.*)'\\);").matcher(SignedIn.send(page, form + "riley%40mail.example"));
        assertTrue(call.find());
        ((WebBridge) shadowOf(register.webView).getJavascriptInterface("Android")).handleResult(call.group(1));
        SignedIn.settle();
        // Registration finishes with result code 200, and that result is handed to the login below
        // in the same way afterLogin hands a result to the springboard.
        assertEquals(200, shadowOf(register).getResultCode());
        // The login started registration for a result, so its request intent is replayed with
        // registration's code and data.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        SignedIn.settle();

        // A second sign-in, now that the customer is registered, goes through.
        LoginActivityTest.logIn(login, "riley", "Willow-2134");
        assertTrue(LoginActivityTest.afterLogin(login) instanceof DashboardActivity);
    }

    /** Taps the view showing the text, in the page of the second factor's dialog. */
    static void tap(View view, String text) throws Exception {
        final View button = SignedIn.withText(view, text);
        // Fails with a message naming the text when no view shows it.
        assertTrue("no " + text, button != null);
        button.performClick();
        SignedIn.settle();
    }

    /** Signs in as the customer with a second factor, chooses email and sends the code. */
    static LoginActivity secondFactor(String code) throws Exception {
        final LoginActivity login = LoginActivityTest.login(R.id.btn_accounts);
        LoginActivityTest.logIn(login, "taylor", "Aspen-3455");
        // The second factor runs in a dialog fragment whose pages are child fragments.
        final AuthDialog dialog = (AuthDialog) login.getSupportFragmentManager().findFragmentByTag("auth_dialog");
        final String submit = AppStrings.instance.getString(R.string.alias_global_submitbutton_txt);
        // The first page is submitted as it is, which leads to the method choice.
        tap(dialog.getView(), submit);

        // Every page is put under the same current_form_page tag, so the lookup after each submit
        // returns the page now shown.
        final MethodSelectFragment methods = (MethodSelectFragment) dialog.getChildFragmentManager().findFragmentByTag("current_form_page");
        // Index 1 is the second method offered; the next assertion requires its entry page to be
        // the email one.
        methods.methodSpinner.setValue(methods.formData.methods.get(1));
        SignedIn.settle();
        tap(dialog.getView(), submit);

        final CodeEntryFragment entry = (CodeEntryFragment) dialog.getChildFragmentManager().findFragmentByTag("current_form_page");
        assertTrue(entry instanceof EmailCodeEntryFragment);
        // The code comes from the caller, so one helper serves both the accepted and the refused
        // case.
        entry.securityCodeField.setText(code);
        tap(dialog.getView(), submit);
        return login;
    }

    @Test
    public void theSecondFactorCodeCheckedByTheServerSignsIn() throws Exception {
        // The test expects the server to accept this code.
        final LoginActivity login = secondFactor("482913");

        assertTrue(LoginActivityTest.afterLogin(login) instanceof DashboardActivity);
    }

    @Test
    public void aWrongSecondFactorCodeShowsTheServersMessage() throws Exception {
        // The test expects the server to refuse this code.
        final LoginActivity login = secondFactor("111111");

        final TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The security code you entered is incorrect.", message.getText().toString());
        // The login screen stays open after the refusal.
        assertFalse(login.isFinishing());
    }
}
