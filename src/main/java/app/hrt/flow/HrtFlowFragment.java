package app.hrt.flow;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dortevik.DH21377.R;

import d.i.m.b_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.data.model.HardTokenInfo;
import app.hrt.entry.CodeEntryFragment;
import app.hrt.entry.EmailCodeEntryFragment;
import app.hrt.entry.FormPageFragment;
import app.hrt.entry.HardTokenEntryFragment;
import app.hrt.entry.HardTokenPromptFragment;
import app.hrt.entry.FirstPageFragment;
import app.hrt.entry.MethodSelectFragment;
import app.hrt.entry.TextCodeEntryFragment;
import app.hrt.entry.VoiceCodeEntryFragment;
import app.hrt.model.HrtSelection;
import app.hrt.model.HrtSubmission;

import java.util.Stack;

/**
 * Hosts the pages of the HRT flow and navigates between them.
 */
public class HrtFlowFragment extends Fragment {

    /**
     * The pages that led to the current one, each along with the form data
     * it held when it was left.
     */
    public final Stack<b_2<FormPageFragment, ?>> pageStack = new Stack<>();

    /**
     * Reference to the code entry page prepared for the chosen delivery method.
     */
    public CodeEntryFragment codeEntryPage;
    /**
     * Must be set through setFragmentManager before any show or goBack call, because those use it
     * without a null check.
     */
    public FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Retaining the instance keeps pageStack and codeEntryPage across configuration changes.
        setRetainInstance(true);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Prepares the code entry page for the delivery method chosen on the selection page.
     * Any method other than email or voice gets the text code entry page.
     */
    public void prepareCodeEntryPage(HrtSelection data) {

        // A null method or delivery method name throws NullPointerException, including in the
        // string switch below.
        String method = data.method.deliveryMethod.name;

        CodeEntryFragment newPage;
        String target = data.target;

        // Each page reads its target under its own argument key, so these keys must match the ones
        // read in each page's getInstructions.
        switch (method) {
            case "email":
                newPage = new EmailCodeEntryFragment();
                Bundle arguments = new Bundle();
                arguments.putString("email_target", target);
                newPage.setArguments(arguments);
                break;
            case "voice":
                newPage = new VoiceCodeEntryFragment();
                arguments = new Bundle();
                arguments.putString("voice_target", target);
                newPage.setArguments(arguments);
                break;
            default:
                newPage = new TextCodeEntryFragment();
                arguments = new Bundle();
                arguments.putString("text_target", target);
                newPage.setArguments(arguments);
                break;
        }

        // Replaces any page prepared earlier. It is only shown through showCodeEntryPage.
        codeEntryPage = newPage;
    }

    /**
     * Routes the user after a submission, based on the hard token data sent by the server.
     */
    public void routeAfterSubmit(HrtSubmission data, boolean clearHistory) {

        HardTokenInfo errors = data.hardToken;
        if (errors == null) {
            throw new IllegalStateException("No hard token data provided by server");
        }

        // Order matters: the hard token prompt is checked before the attempt limit. For example,
        // tokenCount 0 with promptAllowed shows the prompt even when attemptCount 3 equals a
        // maximum of 3. With clearHistory set, the entry page is always shown.
        if ((errors.tokenCount < 1) && errors.promptAllowed && !clearHistory) {
            showHardTokenPage();
        } else if ((errors.attemptCount >= data.getMaxAttempts()) && !clearHistory) {
            // Reaching the attempt limit sends the user back to the first page and keeps the
            // current page in history.
            showFirstPage(true);
        } else {
            showPage(new HardTokenEntryFragment(), true);
        }
    }

    /**
     * Shows the first page of the flow, optionally keeping the current page in the history.
     */
    public void showFirstPage(boolean keepHistory) {
        showPage(new FirstPageFragment(), keepHistory);
    }

    public void showHardTokenPage() {
        showPage(new HardTokenPromptFragment(), true);
    }

    /**
     * Shows the code entry page prepared by prepareCodeEntryPage
     */
    public void showCodeEntryPage() {
        if (codeEntryPage == null) {
            throw new IllegalStateException("Attempting to switch to code entry page without "
                    + "calling prepareCodeEntryPage(HRTFormSubmission)");
        } else {
            // The same page instance is shown on every call, so it carries the state it had
            // before.
            showPage(codeEntryPage, true);
        }
    }

    public void showMethodSelect(HrtSubmission method) {
        MethodSelectFragment page = new MethodSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data_bundle", method);
        page.setArguments(bundle);
        showPage(page, true);

    }

    /**
     * @param newPage     The new page to show
     * @param trackMutToT Whether the current page and its data are pushed on the history stack
     */
    public final void showPage(FormPageFragment newPage, boolean trackMutToT) {
        Object data;

        // Every page added here gets this fixed tag, so the tag always finds the page currently
        // shown.
        FormPageFragment oldPage = (FormPageFragment) fragmentManager.findFragmentByTag("current_form_page");
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Only when a page is already shown are animations set and history recorded. The first
        // page is added without animation and never pushed.
        if (oldPage != null) {
            ft.setCustomAnimations(R.anim.activity_slide_left_in,
                 R.anim.activity_slide_left_out);
            ft.replace(R.id.fragment_container,
                  newPage,
                    "current_form_page");

            // The form data is read before the old page is replaced, so goBack can populate it
            // again.
            if (trackMutToT) {
                data = oldPage.getFormResult();
                pageStack.add(new b_2<>(oldPage, data));
            }
        } else {
            ft.add(R.id.fragment_container,
                  newPage,
                    "current_form_page");
        }

        ft.commit();
    }

    /**
     * @return If back navigation was handled or not
     */
    public boolean goBack() {


        // An empty stack returns false and leaves back navigation to the caller.
        if (pageStack.size() > 0) {

            b_2<FormPageFragment, ?> pageAndData = pageStack.pop();
            FormPageFragment oldPage = pageAndData.a;

            /* Restore the page's data once it has resumed
             */
            oldPage.n()
                    .k(event -> event == e.l.a.i.b_2.RESUME)
                    .k()
                    .a(() -> oldPage.populate(pageAndData.b));

            // The restore was registered above, before the transaction, so it is in place when the
            // page resumes.
            FragmentTransaction ft = fragmentManager.beginTransaction();

            ft.setCustomAnimations(R.anim.activity_slide_right_in,
                 R.anim.activity_slide_right_out_decel);
            ft.replace(R.id.fragment_container,
                  oldPage,
                    "current_form_page");
            ft.commit();

            return true;
        }

        return false;
    }


    /**
     * Drops all saved pages and their data. goBack returns false until a page is pushed again.
     */
    public void clearHistory() {
        pageStack.clear();
    }
}
