package app.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.dialog.ErrorDialog;
import app.login.ActivityPermissionHost;
import app.core.domain.banking.support.view.utils.Analytics;
import app.model.marketing.MarketingMessage;
import app.core.model.response.ImageResponse;
import app.data.SamiData;
import app.sami.DepositPresenter;
import app.sami.ResultDispatcher;
import app.sami.SamiCall;
import app.sami.SamiHost;
import app.sami.SamiResultListener;
import e.l.a.j.a.c_2;

/**
 * Base fragment that communicates with the host via a {@link DepositPresenter} instance. The
 * {@link DepositPresenter} is held by the host activity's fragment manager and is created on
 * first use if it does not exist yet.
 */
public class CallAwareFragment extends c_2 implements ErrorDialog.ErrorListener, SamiResultListener {

    /**
     * A reference to the DepositPresenter instance maintained by the host activity.
     */
    public DepositPresenter callManager;

    /**
     * Flag indicating whether the current host activity is in a saved state.
     */
    public boolean stateSaved = false;

    /**
     * Shows a dialog whose only button closes it. With no title but a message, the message also
     * goes to Analytics.announce on the host's content view, so the host must then be a
     * BaseActivity. With both null, only the button is shown.
     */
    public void showAlert(String title, String message)
    {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

        if (title != null) {
            alert.setTitle(title);
        } else if (message != null) {
            Analytics.announce(((BaseActivity)getActivity()).getContentView(), message, 200L);
        }

        if (message != null) {
            alert.setMessage(message);
        }

        alert.setPositiveButton(
                AppStrings.resources.getString(R.string.alias_global_usermsgbuttonacknowledge_txt),
                null);

        AlertDialog alertDlg = alert.create();
        alertDlg.show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (callManager != null) {
            callManager.setHost((SamiHost) activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the concrete subclass name, which is also what initCallManager uses to pick the
        // presenter.
        ActivityPermissionHost.logger.log("base_fragment_on_create",
                "fragment_to_be_created", this.getClass().getCanonicalName());
        // initCallManager needs the fragment manager, so it runs here once the fragment is
        // attached.
        initCallManager();
    }

    /**
     * Displays a <code>SnackBar</code> with the given message and action.
     *
     * @param message  the snackbar message
     * @param action   a snackbar action item
     * @param listener the action click listener
     */
    public Snackbar showSnackbar(String message, String action,
                                 View.OnClickListener listener) {
        return  ((BaseActivity) getActivity()).showSnackbarAction(message, action, listener);
    }

    @Override
    public void onFinished() {
        // Progress bookkeeping: every onError2 adds one pending call, and every onFinished removes
        // one. Progress stays up while the host still reports pending calls. For a host that is
        // not a BaseActivity, nothing is counted and progress is dismissed at once.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).decrementPending();
            if (((BaseActivity) getActivity()).hasPending()) {
                return;
            }
        }
        dismissProgress();
    }

    @Override
    public void onErrorAction(int requestCode) {
        // Nothing to do here
    }

    /**
     * Notifies the host activity of a pending call and shows the given progress message.
     *
     * @param errorCode    the error code
     * @param errorMessage the resource id of the message to display
     */
    @Override
    public void onError2(int errorCode, int errorMessage) {
        // Must be balanced by exactly one onFinished, or the progress dialog is never dismissed.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).incrementPending();
        }
        showResourceMessage(errorMessage);
    }

    @Override
    public void onBundleResult(int requestType, int requestCode, Bundle data) {
        // data must be non-null. A missing extra yields null and the result is ignored.
        SamiData resultData = (SamiData) data.getSerializable("com.dortevik.intent.extra.SAMI_DATA");
        if (resultData != null) {
            // The result is also dropped when the fragment is no longer attached.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleSamiData(resultData);
            }
        }
    }

    /**
     * Relays a successful host call to the derived fragment using {@link ResultDispatcher}.
     *
     * @param samiCall       the SAMI request
     * @param imgResponse the response data
     */
    @Override
    public void onCallResult(SamiCall samiCall, ImageResponse imgResponse) {
        ResultDispatcher.dispatchResult(this, samiCall, imgResponse);
    }

    public void showMessage(MarketingMessage.NavigationTarget navigationTarget) {
        ((BaseActivity) getActivity()).navigateTo(navigationTarget);
    }

    /** Shows an error dialog that leaves the fragment open. */
    public void showError(String errorMessage) {
        showError(errorMessage, false);
    }

    /** Shows an error dialog that leaves the fragment open. */
    public void showErrorDialog(String errorMessage) {
        showErrorDialog(errorMessage, false, null, -1);
    }

    /** Shows a dialog with the message and no title. */
    public void showAlert(String message) {
        showAlert(null, message);
    }

    /** Shows a snackbar with the message and no action. */
    public Snackbar showSnackbar(String message) {
        return ((BaseActivity) getActivity()).showSnackbarMessage(message);
    }

    /**
     * Displays an error dialog using the error message provided with the behavior set by the
     * flag. The returnsToRoot flag indicates whether the error ends the fragment.
     *
     * @param errorMessage the message to display
     * @param returnsToRoot if <tt>true</tt> the error ends the fragment
     */
    public void showError(String errorMessage, boolean returnsToRoot) {
        // null means no target fragment and -1 means no error code.
        showErrorDialog(errorMessage, returnsToRoot, null, -1);
    }

    /**
     * Displays an error dialog using the error message provided.
     *
     * @param errorMessage   the message to display
     * @param returnsToRoot  if <tt>true</tt> the error ends the fragment
     * @param targetFragment the target fragment to return the dialog response to, or
     *                       <code>null</code>
     * @param errorCode      the error code associated with the error, or <code>-1</code>
     */
    public void showErrorDialog(String errorMessage,
                                boolean returnsToRoot,
                                Fragment targetFragment,
                                int errorCode) {
        // Nothing is shown while the fragment has no fragment manager.
        if (getFragmentManager() != null) {
            final Bundle args = new Bundle();
            args.putString("com.dortevik.extra.ERROR_MESSAGE", errorMessage);
            args.putBoolean("com.dortevik.extra.ERROR_ENDS_FRAGMENT", returnsToRoot);
            args.putInt("com.dortevik.extra.ERROR_CODE", errorCode);
            final ErrorDialog dlg = new ErrorDialog();
            // Not cancelable, so the dialog can only be closed through its own buttons.
            dlg.setCancelable(false);
            dlg.setArguments(args);
            if (targetFragment != null) {
                // The target receives its response with request code 0.
                dlg.setTargetFragment(targetFragment, 0);
            }
            // show() commits a transaction, which throws IllegalStateException once the host state
            // is saved. In that case the error is dropped without being shown.
            try {
                dlg.show(getFragmentManager(), "errorDialogFragment");
            } catch (IllegalStateException ex) {
                // the dialog is not shown when the fragment manager refuses the transaction
            }
        }
    }

    /**
     * Convenience method to set the state of the state flag.
     *
     * @param state <tt>true</tt> if the state is saved
     */
    public void setStateSaved(boolean state) {
        stateSaved = state;
    }

    /**
     * Convenience call to {@link #showError(String, boolean)} with a non-fatal error.
     *
     * @param errorMessage the message to display
     */
    public void showNonFatalError(String errorMessage) {
        showError(errorMessage, false);
    }

    /**
     * Convenience call to {@link #showError(String, boolean)} with a fatal error.
     *
     * @param errorMessage the message to display
     */
    public void showFatalError(String errorMessage) {
        showError(errorMessage, true);
    }

    /**
     * Convenience call to {@link BaseActivity#showSnackbarMessage( String )} to present a
     * {@code Snackbar}.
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
    public void showResourceMessage(int resourceId) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog(resourceId);
        }
    }

    /**
     * Convenience call to {@link BaseActivity#showErrorSnackbar( int )} to present an
     * {@code Snackbar}.
     *
     * @param resource the snackbar message
     * @return the {@code Snackbar} shown
     */
    public Snackbar showResourceSnackbar(int resource) {
        return ((BaseActivity) getActivity()).showErrorSnackbar(resource);
    }

    /**
     * Dismisses the progress dialogs of the host activity when this fragment is visible or its
     * state is marked as saved.
     */
    public void dismissProgress() {

        // A hidden fragment leaves the dialogs in place unless setStateSaved(true) was called.
        if (!isVisible() && !getStateSaved()) {
            return;
        }

        if (getActivity() != null) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).dismissProgressDialogs();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 103 is handed straight to the host activity. All other codes get the
            // default handling.
            case 103:
                ((BaseActivity) getActivity()).onActivityResult(requestCode, resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (!(getActivity() instanceof BaseActivity)) {
            StringBuilder builder = new StringBuilder("this fragment is not ")
                    .append("attached to a ")
                    .append(BaseActivity.class.getCanonicalName())
                    .append(" instance and might not behave as expected when ")
                    .append("starting activities");
        }

        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode,
                                       Bundle options) {
        if (!(getActivity() instanceof BaseActivity)) {
            StringBuilder builder = new StringBuilder("this fragment is not ")
                    .append("attached to a ")
                    .append(BaseActivity.class.getCanonicalName())
                    .append(" instance and might not behave as expected when ")
                    .append("starting activities");
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    public DepositPresenter getCallManager() {
        // Created on first access if onCreate has not set it yet.
        if (callManager == null) {
            initCallManager();
        }
        return callManager;
    }

    public final void initCallManager() {
        // The tag depends only on the runtime class, for example "call_manager_" plus the subclass
        // name. All instances of one subclass in the same fragment manager therefore share one
        // DepositPresenter.
        String tag = new StringBuilder("call_manager_")
                .append(getClass().getName())
                .toString();
        callManager = (DepositPresenter) getFragmentManager().findFragmentByTag(tag);
        // commit() is scheduled, not immediate. It throws IllegalStateException after the host
        // state is saved.
        if (callManager == null) {
            callManager = new DepositPresenter();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(callManager, tag);
            transaction.commit();
        }
        // Rebound on every call, so a reused presenter reports to this instance and the current
        // activity. The activity must implement SamiHost or the cast fails.
        callManager.setResultListener(this);
        callManager.setHost((SamiHost) getActivity());
    }

    public boolean getStateSaved() {
        return stateSaved;
    }

    public void clearState() {
        ((BaseActivity) getActivity()).notifyDormantState();
    }

    /** The navigation section this screen belongs to. */
    public app.bank.data.model.navigation.Navigation.NavigationTarget navigationItem;

    public void setNavigationItem(app.bank.data.model.navigation.Navigation.NavigationTarget navigationItem) {
        this.navigationItem = navigationItem;
    }

    /**
     * Asks for the next page of this screen's list, after {@code itemCount} items on
     * {@code pageNumber} pages; a screen with a paged list overrides it, here there is none to load.
     */
    public void loadMore(int itemCount, int pageNumber) {
    }
}
