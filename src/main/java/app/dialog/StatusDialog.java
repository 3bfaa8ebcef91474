package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import app.core.service.strings.AppStrings;

import com.dortevik.DH21377.R;

import d.l.d.c_2;

/**
 * DialogFragment created to show basic status information.
 */
public class StatusDialog extends c_2 {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The default applies only without arguments. With arguments but no text key, the message
        // becomes null.
        CharSequence statusMessage = "Status";
        CharSequence buttonText;

        // Obtain status message passed in the arguments
        Bundle args = getArguments();
        if (args != null) {
            statusMessage = args.getCharSequence("android.intent.extra.TEXT");
        }

        // Set button text
        AppStrings strings = AppStrings.StringResources;

        // Always taken from the alias strings, with no fallback to bundled resources as in
        // ErrorDialog.
        buttonText = strings.getString(R.string.alias_global_usermsgbuttonacknowledge_txt);

        // Creating dialog builder, setting appropriate parameters
        d.b.k.j_2.a_2 adb = new d.b.k.j_2.a_2(getActivity());
        adb.a.h = statusMessage;
        // With a null listener, the button only closes the dialog.
        adb.c(buttonText, null);
        return adb.a();
    }

}
