/*
 * Hosts the HRT pages in a FrameLayout with id fragment_container and keeps an HrtFlowFragment
 * under the tag "hrt_flow" in the child fragment manager. Each page reports through onPageResumed,
 * which subscribes onPageEvent to that page's items. onPageEvent switches on the event name and
 * type: type 1 goes forward, and any other type goes back or closes. When a code arrives, the
 * app-wide HrtSubmission gets the code and is pushed to submissionEvents.
 */
package app.hrt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.base.fragment.BaseDialogFragment;
import app.calronex.rows.TaggedValue;
import app.hrt.entry.FormPageFragment;
import app.hrt.entry.HardTokenEntryFragment;
import app.hrt.flow.HrtFlowFragment;
import app.hrt.model.CodeSubmission;
import app.hrt.model.HrtSelection;
import app.hrt.model.HrtSubmission;

import j.e_2;
import j.l;
import j.v.c_2;

/**
 * Full-screen dialog that walks the user through the HRT (security code) flow. It hosts the flow's
 * pages, moves between them on their events, and publishes the server's submission, once the user
 * has sent a code, on getSubmissionEvents for HrtDialogHandler.
 */
public class AuthDialog extends BaseDialogFragment implements HrtFlowParent {

    public final c_2<Object> submissionEvents = c_2.n();

    public HrtFlowFragment flow;

    /** Subscription to the events of the page on screen. */
    public l pageSubscription;

    public e_2<Object> getSubmissionEvents() {
        return submissionEvents;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout pages = new FrameLayout(getActivity());
        pages.setId(R.id.fragment_container);
        return pages;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looking up the tag first reuses a flow fragment the child manager restored.
        // executePendingTransactions makes the add take effect before setFragmentManager and
        // showFirstPage use the flow.
        flow = (HrtFlowFragment) getChildFragmentManager().findFragmentByTag("hrt_flow");
        if (flow == null) {
            flow = new HrtFlowFragment();
            androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(flow, "hrt_flow");
            transaction.commit();
            getChildFragmentManager().executePendingTransactions();
        }
        flow.setFragmentManager(getChildFragmentManager());
        // After recreation the restored pages are already shown, so the first page is shown only
        // on a fresh start.
        if (savedInstanceState == null) {
            flow.showFirstPage(false);
        }
    }

    @Override
    public <T> void onPageResumed(FormPageFragment<T> page) {
        // The field holds one page subscription at a time; the earlier one goes through this
        // o()/v() check before the new page's subscription replaces it.
        if (pageSubscription != null && !pageSubscription.o()) {
            pageSubscription.v();
        }
        pageSubscription = page.getItems().c(item -> onPageEvent((TaggedValue) item));
    }

    private void onPageEvent(TaggedValue event) {
        // This is the shared submission from the app config, so the selection and code written
        // below are seen by every later reader of hrtSubmission.
        HrtSubmission submission = App.instance.getConfig().hrtSubmission;
        switch (event.name) {
            case "com.dortevik.HRT_FIRST_PAGE":
                if (event.type == 1) {
                    flow.showMethodSelect(submission);
                } else {
                    dismiss();
                }
                break;
            case "com.dortevik.HRT_HARD_TOKEN_PROMPT":
                if (event.type == 1) {
                    flow.showPage(new HardTokenEntryFragment(), true);
                } else {
                    flow.showMethodSelect(submission);
                }
                break;
            case "com.dortevik.HRT_OPTIONS":
                if (event.type == 1) {
                    // The selection is stored before the code entry page is prepared from it, so
                    // the later code event completes a submission that already has a method and
                    // target.
                    submission.selection = (HrtSelection) event.value;
                    flow.prepareCodeEntryPage((HrtSelection) event.value);
                    flow.showCodeEntryPage();
                } else {
                    dismiss();
                }
                break;
            default:
                // A code entry page: 1 sends the code, 2 goes back or closes at the first page.
                if (event.type == 1) {
                    submission.code = ((CodeSubmission) event.value).code;
                    submissionEvents.b.b(submission);
                } else if (!flow.goBack()) {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The held page subscription goes through the same check as in onPageResumed before the
        // view is torn down.
        if (pageSubscription != null && !pageSubscription.o()) {
            pageSubscription.v();
        }
        super.onDestroyView();
    }
}
