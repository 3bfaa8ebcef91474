/*
 * Runs one fingerprint authentication each time the fragment becomes visible, using the deprecated
 * FingerprintManager. onStart opens it with a fresh CancellationSignal and onStop cancels it. A
 * success or an error goes to the host activity only when that activity implements
 * FingerprintListener; otherwise it is dropped.
 */
package core.mobile.app.startup.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.fragment.app.Fragment;

/**
 * Asks the fingerprint sensor for the user's fingerprint when it starts, and tells the host
 * activity's FingerprintListener whether it succeeded or was cancelled.
 */
@SuppressWarnings("deprecation")
public class FingerprintFragment extends Fragment {

    public interface FingerprintListener {
        void onFingerprintSuccess();

        void onFingerprintCancel();
    }

    private CancellationSignal cancellation;

    @Override
    public void onStart() {
        super.onStart();
        // A new signal is made on each start, because a signal stays cancelled once the last
        // onStop has cancelled it.
        cancellation = new CancellationSignal();
        FingerprintManager manager = requireContext().getSystemService(FingerprintManager.class);
        // There is no crypto object, the flags are 0 and the handler is null, so callbacks arrive
        // on the main looper. A rejected finger is not reported, and the sensor keeps listening.
        manager.authenticate(null, cancellation, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (getActivity() instanceof FingerprintListener) {
                    ((FingerprintListener) getActivity()).onFingerprintSuccess();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Every error, including the cancellation raised by onStop, is reported to the
                // host as a cancel.
                cancelled();
            }
        }, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cancellation != null) {
            cancellation.cancel();
        }
    }

    private void cancelled() {
        if (getActivity() instanceof FingerprintListener) {
            ((FingerprintListener) getActivity()).onFingerprintCancel();
        }
    }
}
