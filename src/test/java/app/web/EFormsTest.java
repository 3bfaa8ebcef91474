/*
 * Exercises e-forms against the in-process bank server. A form is opened from a dashboard button,
 * and its questions are read as child fragments tagged by question key. Answers are filled in
 * through setValue, buttons are tapped by their label, and the checks read what the server stored
 * for the customer "jordan". open creates the app and dashboard on its first call and keeps them
 * in fields, so a second open in the same test reuses that signed-in session. After each tap,
 * SignedIn.settle runs the main looper until background calls finish, so the assertions see the
 * server's answers.
 */
package app.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.dortevik.DH21377.R;
import com.dortevik.SignedIn;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;
import app.core.service.strings.AppStrings;
import app.dialog.ConfirmSaveDialog;
import app.eform.question.CheckBoxQuestionFragment;
import app.eform.question.DatePickerQuestionFragment;
import app.eform.question.EditTextQuestionFragment;
import app.eform.question.ImageQuestionFragment;
import app.eform.question.Pdf417QuestionFragment;
import app.eform.question.PdfPreviewFragment;
import app.eform.question.SpinnerQuestionFragment;
import app.eform.question.WebViewQuestionFragment;
import app.login.holder.ValueHolder;
import eform.dialog.EFormDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class EFormsTest {

    /**
     * Null until the first open, or until a test assigns it directly; customer reads its server,
     * so customer needs one of these first.
     */
    private SignedIn app;
    private Activity dashboard;


    /** Signs in and taps the button of the dashboard; @return the e-form dialog shown */
    private EFormDialogFragment open(int button) throws Exception {
        // Signs in only once per test instance, because JUnit makes a new instance for each test
        // and the fields start null.
        if (app == null) {
            app = SignedIn.start();
            dashboard = app.signIn();
        }
        // Calls the click handler directly with the id instead of finding and clicking a view.
        new ButtonClickHandler((BaseActivity) dashboard).handleClick(button);
        SignedIn.settle();
        // Returns null when the button showed no e-form dialog.
        return eform();
    }


    private EFormDialogFragment eform() {
        // Returns null once the dialog is dismissed; the tests use that null to show that a form
        // closed after a send.
        return (EFormDialogFragment) ((FragmentActivity) dashboard).getSupportFragmentManager().findFragmentByTag("eformDialogFragment");
    }


    /**
     * The cast to T is unchecked, so a wrong type shows up as a ClassCastException where the
     * result is assigned. A key with no fragment gives null.
     */
    private <T> T question(EFormDialogFragment eform, String key) {
        @SuppressWarnings("unchecked")
        final T question = (T) eform.getChildFragmentManager().findFragmentByTag(key);
        return question;
    }


    /** Taps the form's button with the label. */
    private static void tap(EFormDialogFragment eform, String label) throws Exception {
        // Every child of buttonsGroup is cast to TextView, and the first child whose text matches
        // is clicked. contentEquals also matches styled CharSequence text.
        for (int i = 0; i < eform.buttonsGroup.getChildCount(); i++) {
            if (label.contentEquals(((TextView) eform.buttonsGroup.getChildAt(i)).getText())) {
                eform.buttonsGroup.getChildAt(i).performClick();
                SignedIn.settle();
                return;
            }
        }
        // Fails the test with the label when no button matches, instead of returning quietly.
        throw new AssertionError("No button " + label);
    }


    private JSONObject customer() throws Exception {
        // Throws a NullPointerException unless open, or a test's own setup, has already assigned
        // app.
        return app.server.customer("jordan");
    }


    @Test
    public void anEFormShowsTheServersQuestionsAndItsAnswersReachTheServer() throws Exception {
        // The address-change form comes from the first e-forms button.
        final EFormDialogFragment eform = open(R.id.btn_eforms1);

        assertEquals("Change of address", eform.titleText.getText().toString());
        final List<Class<?>> shown = eform.getChildFragmentManager().getFragments().stream()
                .map(Object::getClass).collect(Collectors.toList());
        // List equality checks the count and the order together: nine question fragments, in the
        // order the child fragment manager holds them.
        assertEquals(List.of(EditTextQuestionFragment.class, EditTextQuestionFragment.class, DatePickerQuestionFragment.class,
                SpinnerQuestionFragment.class, ImageQuestionFragment.class, Pdf417QuestionFragment.class,
                PdfPreviewFragment.class, WebViewQuestionFragment.class, CheckBoxQuestionFragment.class), shown);
        final WebViewQuestionFragment<?> terms = question(eform, "terms");
        // The web view question loads its page under AppStrings' contentUrl, and the shadow
        // reports the last URL loaded.
        assertEquals(AppStrings.instance.contentUrl + "addresschange/terms",
                org.robolectric.Shadows.shadowOf(terms.webView).getLastLoadedUrl());

        // The explicit type witness is needed because the result is used directly; without it T is
        // inferred as Object, and setValue would not compile.
        this.<EditTextQuestionFragment>question(eform, "street").setValue("8 Harbor Lane");
        this.<EditTextQuestionFragment>question(eform, "city").setValue("Portland");
        this.<DatePickerQuestionFragment>question(eform, "movedon").setValue("2026-12-01");
        this.<SpinnerQuestionFragment>question(eform, "residence").setValue("Rented");
        this.<CheckBoxQuestionFragment>question(eform, "confirm").setValue(true);
        tap(eform, "Send");

        // Null means the form closed after a successful send.
        assertNull(eform());
        // The first e-form that this test sent is stored at index 0 of the customer's eforms
        // array.
        final JSONObject sent = customer().getJSONArray("eforms").getJSONObject(0);
        assertEquals("F1001", sent.getString("reference"));
        final JSONObject answers = sent.getJSONObject("answers");
        assertEquals("8 Harbor Lane", answers.getString("street"));
        assertEquals("Portland", answers.getString("city"));
        assertEquals("2026-12-01", answers.getString("movedon"));
        assertEquals("Rented", answers.getString("residence"));
        // The checkbox answer reaches the server as the string "true".
        assertEquals("true", answers.getString("confirm"));
    }


    @Test
    public void theFeaturesOpenTheirFormsAndANewAccountIsAppliedForInTwoSteps() throws Exception {
        // The profile, filled in from what the bank holds; saved, it changes the profile.
        EFormDialogFragment eform = open(R.id.btn_profile);
        // The profile form is prefilled from the server's profile for the customer, as the email
        // check below shows.
        assertEquals("Profile", eform.titleText.getText().toString());
        assertEquals("jordan.avery@example.com", this.<EditTextQuestionFragment>question(eform, "email").getValue());
        this.<EditTextQuestionFragment>question(eform, "phone").setValue("5550199");
        tap(eform, "Save");
        // Saving writes the changed phone number into the server's profile object.
        assertEquals("5550199", customer().getJSONObject("profile").getString("phone"));

        // Payment origination opens its form by its code (alias_originate_payments_feature_code).
        final int[] buttons = {R.id.btn_support, R.id.btn_originate_payments, R.id.btn_onboard};
        // titles runs in parallel with buttons: entry i is the title that button i must show.
        final String[] titles = {"Support request", "Originate payments", "Welcome"};
        for (int i = 0; i < buttons.length; i++) {
            eform = open(buttons[i]);
            assertEquals(titles[i], eform.titleText.getText().toString());
            // Taps the form's second button, looked up by its label in the form definition, and
            // expects the dialog to close.
            tap(eform, eform.getForm().buttons.get(1).label);
            assertNull(eform());
        }
        // An eformSessions object with no keys means no form in the loop left a session behind on
        // the server.
        assertFalse(app.server.bank.getJSONObject("eformSessions").keys().hasNext());

        eform = open(R.id.btn_new_account);
        this.<SpinnerQuestionFragment>question(eform, "product").setValue("Savings");
        this.<EditTextQuestionFragment>question(eform, "nickname").setValue("Rainy day");
        // Next replaces the dialog's form, so the lines below re-fetch through eform() rather than
        // trusting the variable from open.
        tap(eform, "Next");
        assertEquals("New account application", eform().titleText.getText().toString());
        this.<CheckBoxQuestionFragment>question(eform(), "accept").setValue(true);
        tap(eform(), "Apply");

        assertNull(eform());
        // The application is expected as the second entry of the customer's eforms array, stored
        // under the form name newaccountterms.
        final JSONObject applied = customer().getJSONArray("eforms").getJSONObject(1);
        assertEquals("newaccountterms", applied.getString("form"));
        assertEquals("Savings", applied.getJSONObject("answers").getString("product"));
        assertEquals("Rainy day", applied.getJSONObject("answers").getString("nickname"));
    }


    @Test
    public void aBlankAnswerIsRefusedBeforeItIsSentAndAnUncheckedBoxByTheServer() throws Exception {
        final EFormDialogFragment eform = open(R.id.btn_eforms1);
        this.<EditTextQuestionFragment>question(eform, "street").setValue("8 Harbor Lane");
        // City is left blank, so the app refuses the send itself and nothing reaches the server.
        tap(eform, "Send");

        // The refusal is the latest dialog Robolectric saw, and it is read before being dismissed.
        final AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals(AppStrings.instance.getString(R.string.alias_eform_questionanswererror_txt),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // Dismisses the refusal so that the second send goes through the same form.
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        this.<EditTextQuestionFragment>question(eform, "city").setValue("Portland");
        // This time every text answer is filled but the confirm box is unchecked, so the refusal
        // comes from the server.
        tap(eform, "Send");

        // The form stays open: the same fragment instance is still shown under its tag.
        assertEquals(eform, eform());
        // The server's message reaches the error dialog fragment in its arguments under the
        // ERROR_MESSAGE extra.
        assertEquals("Please answer: The address is mine", ((androidx.fragment.app.DialogFragment) ((FragmentActivity) dashboard)
                .getSupportFragmentManager().findFragmentByTag("errorDialogFragment")).getArguments()
                .getString("com.dortevik.extra.ERROR_MESSAGE"));
        // With no eforms key on the customer, neither send was stored.
        assertFalse(customer().has("eforms"));
    }


    @Test
    public void aPhotoTakenAgainReplacesTheImageAnswer() throws Exception {
        final ImageQuestionFragment proof = question(open(R.id.btn_eforms1), "proof");
        // Two camera results with the same request code stand in for a photo taken twice; only the
        // second photo's bytes may remain.
        proof.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("com.miteksystems.misnap.PICTURE", new byte[] {1, 2}));
        proof.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("com.miteksystems.misnap.PICTURE", new byte[] {3, 4}));

        // The answer's data equals {3, 4} from the second result, not a mix with or an append to
        // the first result's bytes.
        assertArrayEquals(new byte[] {3, 4}, proof.getValue().getData());
    }


    @Test
    public void aPdfQuestionWithoutCheckImagesStillShowsItsQuestion() throws Exception {
        // The PDF question has no check images here, yet its question text must still show.
        final PdfPreviewFragment agreement = question(open(R.id.btn_eforms1), "agreement");
        final TextView label = agreement.getView().findViewById(R.id.question);

        assertEquals("The address change agreement", label.getText().toString());
        // isShown is true only when the view and all its ancestors are visible, so a hidden parent
        // would fail this.
        assertTrue(label.isShown());
    }


    @Test
    public void aSavedDocumentOpensInAViewerThatIsLetReadIt() throws Exception {
        // The shared folders (Download) are in the external storage, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // No open call is made in this test, so the app and dashboard fields are set here
        // directly.
        app = SignedIn.start();
        dashboard = app.signIn();
        final BaseActivity screen = (BaseActivity) dashboard;
        // The device has a PDF viewer.
        final ComponentName viewer = new ComponentName("pdf.viewer", "pdf.viewer.ViewActivity");
        // The activity and its intent filter for ACTION_VIEW with application/pdf let the package
        // manager resolve a viewer for the saved document.
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(viewer);
        final IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(viewer, pdf);

        // A form's answer is a PDF document, and the user confirms saving it.
        screen.eformResponse = new ValueHolder<>("%PDF-1.4 statement".getBytes(StandardCharsets.UTF_8));
        // The dialog learns the document's MIME type only from these arguments.
        final Bundle result = new Bundle();
        result.putString("com.dortevik.intent.extra.MIME_TYPE", "application/pdf");
        final ConfirmSaveDialog save = new ConfirmSaveDialog();
        save.setArguments(result);
        // The dialog is shown under its tag as the app would show it, and confirmed below by its
        // positive button.
        save.show(screen.getSupportFragmentManager(), "confirmSaveDialogFragment");
        SignedIn.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignedIn.settle();

        // The viewer intent is the next activity that the screen started after the save was
        // confirmed.
        final Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // A content URI rather than a file path, with FLAG_GRANT_READ_URI_PERMISSION set, lets the
        // viewer read the document through the app.
        assertEquals("content", opened.getData().getScheme());
        assertTrue((opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver proves that the URI serves exactly the bytes placed
        // in eformResponse.
        try (InputStream in = screen.getContentResolver().openInputStream(opened.getData())) {
            assertEquals("%PDF-1.4 statement", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
