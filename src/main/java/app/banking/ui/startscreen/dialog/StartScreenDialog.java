/*
 * Builds a login form with a plain username field above a masked password field, plus a login
 * button and a cancel button. The login tap reads both fields at that moment and passes them, a
 * null passcode and the device's ANDROID_ID to the target fragment.
 */
package app.banking.ui.startscreen.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;

import d.l.d.c_2;

/**
 * Enrols fingerprint login: asks for the username and password once and hands them, with this
 * device's id, to the target fragment's Callback, which logs in with them.
 */
public class StartScreenDialog extends c_2 {

    public static final String TAG = StartScreenDialog.class.getCanonicalName();

    public interface Callback {
        /**
         * The one call in this dialog passes null as passcode, so implementers must accept it.
         */
        void onFingerprintLogin(String username, String password, String passcode, String deviceId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppStrings strings = AppStrings.instance;
        LinearLayout fields = new LinearLayout(getActivity());
        fields.setOrientation(LinearLayout.VERTICAL);
        final EditText username = new EditText(getActivity());
        final EditText password = new EditText(getActivity());
        // Only the password field gets a password input type; the username field keeps the
        // default.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        fields.addView(username);
        fields.addView(password);
        d.b.k.j_2.a_2 builder = new d.b.k.j_2.a_2(getActivity());
        builder.a.f = strings.getString(R.string.alias_usermsgtitleloginrequired_fingerprint_txt);
        builder.a(fields);
        builder.c(strings.getString(R.string.alias_usermsgbuttonlogin_fingerprint_txt), (dialog, which) -> {
            // Without a target fragment, or with one that does not implement Callback, the tap
            // sends nothing.
            if (getTargetFragment() instanceof Callback) {
                // ANDROID_ID is read on each tap, not when the dialog is built.
                String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                ((Callback) getTargetFragment()).onFingerprintLogin(username.getText().toString(),
                        password.getText().toString(), null, deviceId);
            }
        });
        builder.a(strings.getString(R.string.alias_global_usermsgbuttoncancel_txt), null);
        return builder.a();
    }
}
