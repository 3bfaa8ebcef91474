package app.login.dialog;

import com.dortevik.app.login.login.LoginActivity;
import com.mhk.android.passcodeview.PasscodeView;

import app.base.fragment.BaseActivity;
import com.dortevik.core.request.PinLoginRequest;

/**
 * Handles actions that are taken on the
 * view when the pin is complete
 */
public final class PasscodeEntryHandler implements PasscodeView.b_2 {

    private final LoginActivity activity;

    public PasscodeEntryHandler(final LoginActivity act) {
        activity = act;
    }

    /**
     * Runs when the passcode view reports a complete PIN. The loading state is shown before the
     * PIN login request is executed by the activity's call manager.
     */
    @Override
    public void a(final String newPasscode) {
        // Show loading animation
        ((BaseActivity)activity).showLoading();

        // Create the pin auth request and make the call
        ((BaseActivity)activity).getCallManager().execute(new PinLoginRequest(newPasscode));
    }
}
