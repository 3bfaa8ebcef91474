/*
 * Ties each dialog to a presenter that is shared per class and to its BaseActivity host's progress
 * dialog. onCreate runs initCallManager, which finds or adds a DepositPresenter fragment and
 * points its result listener at this dialog and its call host at the activity. A started call
 * raises the activity's pending count and shows a progress dialog if none is up. A finished call
 * lowers the count and dismisses the progress dialogs once nothing is pending. Results go to
 * ResultDispatcher, errors to an ErrorDialog, and onActivityCreated sizes the window as a share of
 * the screen.
 */
package app.base.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import d.l.d.c_2;
import androidx.fragment.app.FragmentTransaction;

import app.data.SamiData;
import app.dialog.ErrorDialog;
import app.core.model.response.ImageResponse;
import app.sami.DepositPresenter;
import app.sami.ResultDispatcher;
import app.sami.SamiCall;
import app.sami.SamiCallHost;
import app.sami.SamiResultListener;

/**
 * Base class for dialogs.
 */
public class BaseDialogFragment extends e.l.a.j.a.b_2 implements ErrorDialog.ErrorListener, SamiResultListener {

    /**
     * Presenter fragment found through the fragment manager under a tag built from this class
     * name; set by initCallManager and filled lazily by getCallManager.
     */
    public DepositPresenter callManager;

    /**
     * Lets onCallStarted skip opening a second progress dialog; assumes the host activity is a
     * BaseActivity.
     */
    public boolean isHostBusy() {
        return ((BaseActivity) getActivity()).hasProgressDialogShowing();
    }

    /**
     * Window.requestFeature must run before the window content is set, so call this early in the
     * dialog's setup.
     */
    public final void enableNoTitle() {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    public Snackbar showSnackbar(View rootView, String text) {
        return ((BaseActivity) getActivity()).showSnackbar(rootView, text);
    }

    /**
     * Pairs with onCallStarted: with two calls running, the first to finish leaves the progress
     * dialog up, and only the one that leaves nothing pending dismisses it.
     */
    @Override
    public void onFinished() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).decrementPending();
            if (((BaseActivity) getActivity()).hasPending()) {
                return;
            }
        }
        notifyHostDone();
    }

    /**
     * Any action from the error dialog, whatever its id, closes this dialog.
     */
    @Override
    public void onErrorAction(int actionId) {
        dismiss();
    }

    public void forwardToHost(int resId) {
        ((BaseActivity) getActivity()).showProgressDialog(resId);
    }

    /**
     * The count is raised before the busy check, so a second overlapping call is only counted and
     * opens no extra progress dialog.
     */
    @Override
    public void onCallStarted(int callId, int messageId) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).incrementPending();
        }
        if (!isHostBusy()) {
            forwardToHost(messageId);
        }
    }

    public void notifyHostDone() {
        ((BaseActivity) getActivity()).dismissProgressDialogs();
    }

    public LayoutInflater createInflater() {
        return LayoutInflater.from(getActivity());
    }

    /**
     * Skipped when the arguments carry the fullscreen flag set to true; null arguments count as
     * not fullscreen. Landscape takes 75% of the width and 95% of the height, and portrait the
     * reverse. Any other orientation value keeps the default size.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() == null || !getArguments().getBoolean("com.dortevik.dialog.FULLSCREEN", false)) {
            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    setDialogSize(75, 95);
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    setDialogSize(95, 75);
                    break;
            }
        }
    }

    @Override
    public void onCallResult(SamiCall call, ImageResponse result) {
        ResultDispatcher.dispatchResult(this, call, result);
    }

    /**
     * statusCode and resultCode are not read, and data must not be null. A missing SamiData or a
     * detached fragment means nothing is forwarded.
     */
    @Override
    public void onBundleResult(int statusCode, int resultCode, Bundle data) {

        SamiData samiData = (SamiData) data.getSerializable("com.dortevik.intent.extra.SAMI_DATA");

        if (samiData != null && getActivity() != null) {
            ((BaseActivity) getActivity()).onSamiData(samiData);
        }
    }

    /**
     * Shows an error dialog.
     *
     * @param resourceID error message
     * @param dismiss    should dismiss the dialog
     */
    public void showErrorDialog(String resourceID, boolean dismiss) {
        // Uses no target fragment and an error code of -1.
        showErrorDialog(resourceID, dismiss, null, -1);
    }

    /**
     * Shows an error dialog with a target fragment and an error code.
     *
     * @param errorMessage error message
     * @param dismiss      should the dialog be dismissed?
     * @param target       target fragment of the error dialog
     * @param code         a specific error code
     */
    public void showErrorDialog(String errorMessage, boolean dismiss, Fragment target, int code) {
        // Load up arguments
        Bundle args = new Bundle();
        args.putString("com.dortevik.extra.ERROR_MESSAGE", errorMessage);
        args.putInt("com.dortevik.extra.ERROR_CODE", code);

        // Create the error dialog
        ErrorDialog errorFragment = new ErrorDialog();
        // Not cancelable, so the user must close it through its own action rather than with back
        // or an outside tap.
        errorFragment.setCancelable(false);
        errorFragment.setArguments(args);

        // Set the target
        if (target != null) {
            errorFragment.setTargetFragment(target, 0);
        }

        // If show throws IllegalStateException it is swallowed and the dismiss step is skipped, so
        // this dialog stays open.
        try {
            // Show it
            errorFragment.show(getFragmentManager(), "errorDialogFragment");
            // Dismissing only after show returned leaves the error dialog in place of this one.
            if (dismiss) {
                this.dismiss();
            }
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only dialogs without a parent fragment are retained across configuration changes.
        if (getParentFragment() == null) {
            setRetainInstance(true);
        }
        // Runs on every create, so a recreated activity becomes the presenter's call host and this
        // instance its listener again.
        initCallManager();
    }

    @Override
    public void onDestroyView() {
        // Clear the dismiss message of a retained dialog before its view goes away
        if (getDialog() != null && getRetainInstance()) {
            // This stops the retained dialog from being closed by its own dismiss message while
            // its view is torn down on a configuration change.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public DepositPresenter getCallManager() {
        // Lazily runs initCallManager when no presenter has been set yet.
        if (callManager == null) {
            initCallManager();
        }
        return callManager;
    }

    public void showErrorAndDismiss(String resourceID) {
        showErrorDialog(resourceID, true);
    }

    public void showErrorKeepOpen(String resourceID) {
        showErrorDialog(resourceID, false);
    }

    public void setWrapContentSize() {
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * width and height are percentages of the default display size. On a 1080 x 1920 portrait
     * screen, setDialogSize(95, 75) gives a 1026 x 1440 window centred on screen.
     */
    public void setDialogSize(int width, int height) {
        WindowManager w = getActivity().getWindowManager();
        Display d = w.getDefaultDisplay();

        Point newPoint = new Point();
        d.getSize(newPoint);
        int gw = newPoint.x;
        int gh = newPoint.y;

        Window window = getDialog().getWindow();
        window.setLayout(percentOf(width, gw), percentOf(height, gh));
        window.setGravity(Gravity.CENTER);
    }

    /**
     * The result is truncated, not rounded: 1081 px at 75% gives 810.
     */
    public int percentOf(final int percent, final int fullPoint) {
        // The size is multiplied before dividing by 100, so no remainder is lost. For example,
        // 1080 px at 95% gives 1026.
        return (int) ((double) fullPoint * percent / 100);
    }

    public void hideKeyboard() {

        View view = getDialog().getCurrentFocus();
        // With no focused view in the dialog there is no window token to pass, so the keyboard is
        // left as it is.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The tag holds the concrete class name, so a subclass app.x.FooDialog uses
     * call_manager_app.x.FooDialog, and dialogs of that class find the same presenter. The host
     * activity must implement SamiCallHost or the cast throws.
     */
    public final void initCallManager() {
        callManager = (DepositPresenter) getFragmentManager().findFragmentByTag("call_manager_" + this.getClass().getName());

        if (callManager == null) {
            callManager = new DepositPresenter();

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(callManager, "call_manager_" + this.getClass().getName());
            transaction.commit();
        }

        callManager.setResultListener(this);
        callManager.setCallHost((SamiCallHost) getActivity());
    }
}
