/*
 * A preference-screen fragment that republishes its lifecycle callbacks into a BehaviorSubject, so
 * Rx streams can be bound to it and ended at a chosen event. It also keeps a headless
 * DepositPresenter fragment for host calls. onCreate retains the instance, then finds or adds the
 * presenter under a tag built from the concrete class name and wires this fragment as listener and
 * the activity as host. Call outcomes come back through the listener methods: onError2 raises the
 * activity's pending count and shows a progress dialog, onFinished lowers it and dismisses dialogs
 * once none remain, and onCallResult hands successes to ResultDispatcher.
 */
package app.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.snackbar.Snackbar;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import app.login.dialog.LoginDialogFragment;
import app.core.service.strings.AppStrings;
import app.core.model.response.ImageResponse;
import app.sami.DepositPresenter;
import app.sami.ResultDispatcher;
import app.sami.SamiCall;
import app.sami.SamiHost;
import app.sami.SamiResultListener;
import rx.subjects.BehaviorSubject;

public abstract class BaseLifecycleFragment extends PreferenceFragmentCompat
        implements LoginDialogFragment.LoginResultListener, SamiResultListener, LifecycleProvider<FragmentEvent>, e.l.a.b_2<FragmentEvent> {

    /**
     * A BehaviorSubject replays its latest event to new subscribers, so a stream bound
     * mid-lifecycle still learns the current phase; the lifecycle overrides below push into it,
     * except onStart.
     */
    public final BehaviorSubject<FragmentEvent> lifecycleSubject =
            BehaviorSubject.create();
    public DepositPresenter callManager;
    public long lastSeenVersion;
    /**
     * Reads session.version with no null check, so callers must make sure the session exists
     * first, as onStart does.
     */
    public void recordVersion(){
        lastSeenVersion = AppStrings.resources.session.version;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Records only on a change; on the first start lastSeenVersion is 0, so any nonzero
        // session version is recorded.
        if ((AppStrings.resources.session != null)
                && (AppStrings.resources.session.version != lastSeenVersion)) {

            recordVersion();
        }
    }

    /**
     * Dismisses the progress dialogs of the host activity.
     */
    public void refreshHost() {
        // Assumes the host is a BaseActivity; any other activity makes this cast throw.
        final BaseActivity host = (BaseActivity) getActivity();
        host.dismissProgressDialogs();
    }

    public DepositPresenter getCallManager() {
        if (callManager == null) {
            // Lazily wires the presenter if it is requested before onCreate has run.
            initCallManager();
        }
        return callManager;
    }

    public final void initCallManager() {
        // For a subclass named app.Foo the tag is "call_manager_app.Foo", so instances of the same
        // concrete class share one presenter, and the last one to initialise becomes its listener.
        String tag = new StringBuilder("call_manager_")
                .append(getClass().getName())
                .toString();
        // Reusing a presenter that is already registered under the tag lets an outstanding call
        // outlive a recreated fragment.
        callManager = (DepositPresenter) getFragmentManager().findFragmentByTag(tag);
        if (callManager == null) {
            callManager = new DepositPresenter();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(callManager, tag);
            // commit() is asynchronous; the local reference is used directly below, so the
            // presenter is wired before the transaction executes.
            transaction.commit();
        }
        // Re-pointed on each init so results reach the current fragment and activity, not ones
        // from before a configuration change.
        callManager.setResultListener(this);
        callManager.setHost((SamiHost) getActivity());
    }

    /**
     * Request data from the host. Override this method to send a request using the supplied {@link
     * DepositPresenter}.
     */
    public void onRequestData() {
    }

    @Override
    public void onFinished() {
        // After two onError2 calls, the first onFinished leaves one pending and returns, and the
        // second reaches none and dismisses the dialogs; a host that is not a BaseActivity skips
        // the counting.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).decrementPending();
            if (((BaseActivity) getActivity()).hasPending()) {
                return;
            }
        }
        refreshHost();
    }

    @Override
    public void onError2(int errorCode, int errorMessage) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).incrementPending();
        }
        // The errorMessage argument is used as a string resource id for the host's progress
        // dialog.
        showResourceMessage(errorMessage);
    }

    @Override
    public void onBundleResult(int requestType, int requestCode, Bundle data) {
        // nothing to do here
    }

    @Override
    public void onLoginResult(Bundle data, int requestCode, Bundle requestData) {
        // Code 1 runs a pending action and code 2 shows requestData's text as a non-fatal error;
        // other codes are ignored.
        switch (requestCode) {
            case 1:
                // The order matters: an intent with a request code is started for result, an
                // intent alone is started plainly, and request data is consulted only when there
                // is no intent, to rerun onRequestData.
                if (data.containsKey("com.dortevik.extra.PENDING_INTENT") &&
                        data.containsKey("com.dortevik.extra.REQUEST_CODE")) {
                    // Calls super directly, which skips this class's startActivityForResult
                    // override.
                    super.startActivityForResult(
                            ( Intent ) data.getParcelable( "com.dortevik.extra.PENDING_INTENT" ),
                            data.getInt( "com.dortevik.extra.REQUEST_CODE" ) );
                } else if (data.containsKey("com.dortevik.extra.PENDING_INTENT")) {
                    super.startActivity( ( Intent ) data.getParcelable(
                            "com.dortevik.extra.PENDING_INTENT" ) );
                } else if (data.containsKey( "com.dortevik.extra.REQUEST_DATA" )) {

                    data.getBundle( "com.dortevik.extra.REQUEST_DATA" );
                    onRequestData();
                }
                break;
            case 2:
                // The text comes from requestData, not data, so requestData must be non-null for
                // code 2.
                String s = requestData.getString(Intent.EXTRA_TEXT);
                showNonFatalError(s);
                break;
        }
    }

    /**
     * Relays a successful host call to the derived fragment using {@link ResultDispatcher}.
     *
     * @param samiCall       the SAMI request
     * @param responseData the response data
     */
    @Override
    public void onCallResult(SamiCall samiCall, ImageResponse responseData) {
        ResultDispatcher.dispatchResult(this, samiCall, responseData);
    }

    /**
     * Displays an error dialog using the error message provided with the expected behavior set by
     * the flag. The {@code flowEnded} flag indicates whether the error is fatal and will end the
     * use flow execution.
     *
     * @param errorMessage the message to display
     * @param flowEnded    if <tt>true</tt> the fragment is not functional and any use case flow
     *                     should end
     */
    public void showError(String errorMessage, boolean flowEnded) {
        ((BaseActivity) getActivity()).showErrorDialog(errorMessage, flowEnded);
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindFragment ends the stream at the event that pairs with the latest one: a subscription
        // made while resumed ends at PAUSE. onStart emits no START, so a subscription made between
        // view creation and resume ends at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    /**
     * Convenience call to {@link #showError(String, boolean)} using {@code false} as the flow
     * termination flag.
     *
     * @param errorMessage the message to display
     */
    public void showNonFatalError(String errorMessage) {
        showError(errorMessage, false);
    }

    /**
     * Convenience call to {@link BaseActivity#showSnackbarMessage( String )} to
     * present a {@code Snackbar}.
     *
     * @param message the snackbar message
     * @return the {@code Snackbar} shown
     */
    public Snackbar showInfoSnackbar(String message) {
        return ((BaseActivity) getActivity()).showSnackbarMessage(message);
    }

    /**
     * Shows the progress dialog in the host Activity using the given message resource.
     *
     * @param resourceId the resource id of the message to display
     */
    public void showResourceMessage( int resourceId ) {
        ((BaseActivity)getActivity()).showProgressDialog( resourceId );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        // On the first attach callManager is still null because onCreate comes later; a retained
        // instance that is re-attached rebinds the presenter to the new activity here.
        super.onAttach(activity);
        if (callManager != null) {
            callManager.setHost((SamiHost) activity);
        }
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps callManager and lastSeenVersion across configuration changes
        // and skips onCreate afterwards, which is why onAttach rebinds the host.
        setRetainInstance(true);
        initCallManager();
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onDestroy() {
        // Teardown events are pushed before super, so bound streams end while the fragment is
        // still intact.
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Setup events are pushed after super, so subscribers react to a fragment that has
        // finished that step.
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent divider with zero height hides the preference list separators.
        setDivider(new ColorDrawable(Color.TRANSPARENT));
        setDividerHeight(0);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void startActivity(Intent intent) {
       if (!(getActivity() instanceof BaseActivity)) {
            StringBuilder builder = new StringBuilder("this fragment is not ")
                    .append("attached to a ")
                    .append(BaseActivity.class.getCanonicalName())
                    .append(" instance and might not behave as expected when ")
                    .append("starting activities");
        }

       super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (!(getActivity() instanceof BaseActivity)) {
            StringBuilder builder = new StringBuilder("this fragment is not ")
                    .append("attached to a ")
                    .append(BaseActivity.class.getCanonicalName())
                    .append(" instance and might not behave as expected when ")
                    .append("starting activities");
        }

        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public rx.Observable<FragmentEvent> lifecycle() {
        // asObservable hides the subject, so callers can observe events but cannot push their own.
        return lifecycleSubject.asObservable();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        // Ends the stream at the given event, whatever the current phase is.
        return com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /** LifecycleProvider under its shrunk names (e.l.a.b_2), as ResultDialog binds to it. */
    @Override
    public j.e_2<FragmentEvent> n() {
        // These three methods delegate to the public lifecycle methods above, so both interfaces
        // observe the same subject.
        return j.e_2.wrap(lifecycle());
    }

    @Override
    public <T> LifecycleTransformer<T> a(FragmentEvent event) {
        return bindUntilEvent(event);
    }

    @Override
    public <T> LifecycleTransformer<T> b() {
        return bindToLifecycle();
    }
}
