package core.mobile.app.startup.fingerprint;

import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import androidx.fragment.app.Fragment;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;

/**
 * Asks for the user's fingerprint with the system biometric prompt when it starts, and tells the
 * host activity's FingerprintListener whether it succeeded or was cancelled.
 */
public class FingerprintFragment extends Fragment {

    public interface FingerprintListener {
        void onFingerprintSuccess();

        void onFingerprintCancel();
    }

    private CancellationSignal cancellation;

    @Override
    public void onStart() {
        super.onStart();
        cancellation = new CancellationSignal();
        AppStrings strings = AppStrings.instance;
        BiometricPrompt prompt = new BiometricPrompt.Builder(getActivity())
                .setTitle(strings.getString(R.string.alias_usermsgtitleloginrequired_fingerprint_txt))
                .setNegativeButton(strings.getString(R.string.alias_global_usermsgbuttoncancel_txt),
                        getActivity().getMainExecutor(), (dialog, which) -> cancelled())
                .build();
        prompt.authenticate(cancellation, getActivity().getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                if (getActivity() instanceof FingerprintListener) {
                    ((FingerprintListener) getActivity()).onFingerprintSuccess();
                }
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                cancelled();
            }
        });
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
