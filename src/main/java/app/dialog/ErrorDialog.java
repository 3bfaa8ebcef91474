package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.core.service.strings.AppStrings;

import com.dortevik.DH21377.R;

import d.l.d.c_2;

/**
 * DialogFragment created to show basic error alert information.
 */
public class ErrorDialog extends c_2 {

    /**
     * Interface to notify implementation that an action has occured
     */
    public interface ErrorListener {
        void onErrorAction(int id);
    }

    /**
     * Notifies the target fragment, or the activity if there is none, that an action has occured
     * from this dialog fragment
     *
     * @param id Identifer of the invoked action
     */
    public void notifyListener(int id) {
        // The target fragment takes precedence over the activity. Whichever one is used must
        // implement ErrorListener, otherwise the cast throws ClassCastException.
        ErrorListener l;
        if (getTargetFragment() != null) {
            l = (ErrorListener) getTargetFragment();
        } else {
            l = (ErrorListener) getActivity();
        }
        l.onErrorAction(id);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title;
        // "Error" applies only when there are no arguments. With arguments but no message key, the
        // message becomes null.
        String errorMessage = "Error";
        String buttonText;
        // Stays true when there are no arguments. With arguments but no key, getBoolean gives
        // false.
        boolean endCurrentFragment = true;
        int errorCode = -1;

        // Obtain error message passed in the arguments
        Bundle args = getArguments();
        if (args != null) {
            errorMessage = args.getString("com.dortevik.extra.ERROR_MESSAGE");
            endCurrentFragment = args.getBoolean("com.dortevik.extra.ERROR_ENDS_FRAGMENT");
            errorCode = args.getInt("com.dortevik.extra.ERROR_CODE", -1);
        }

        // Set button and title text
        AppStrings strings = AppStrings.StringResources;
        // Alias strings are used only when an alias file is loaded. Otherwise the bundled
        // resources are used.
        boolean hasAliasFile = (strings.aliases != null);
        if (hasAliasFile) {
            buttonText = strings.getString(R.string.alias_global_usermsgbuttonacknowledge_txt);
            title = strings.getString(R.string.alias_global_usermsgerrortitlegeneral_txt);
        } else {
            buttonText = getString(R.string.global_usermsgbuttonacknowledge);
            title = getString(R.string.global_usermsgerrortitlegeneral);
        }

        // Creating dialog builder, setting appropriate parameters
        final int notifiedId = errorCode;
        final boolean endFragment = endCurrentFragment;
        d.b.k.j_2.a_2 adb = new d.b.k.j_2.a_2(getActivity());
        adb.a.f = title;
        adb.a.h = errorMessage;
        adb.a.r = false;
        adb.a(android.R.attr.alertDialogIcon);
        adb.c(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener runs before the back press, so it is notified even when endFragment
                // then leaves the screen.
                notifyListener(notifiedId);
                if (endFragment)
                    getActivity().onBackPressed();
            }
        });
        return adb.a();
    }

    /**
     * Generates a new instance of this fragment with arguments bundled in
     *
     * @param errorMessage   String which describes the error
     * @param endFragment    flag which signifies that back is pressed on the activity once the
     *                       error is acknowledged
     * @param errorId        optional identifer used with the listener to handle errors differently
     *                       from multiple instances of this fragment
     *
     * @return new instance of {@link ErrorDialog}
     */
    public static ErrorDialog newInstance(String errorMessage, boolean endFragment, int errorId) {
        ErrorDialog eDialog = new ErrorDialog();

        // Supply error message argument
        Bundle args = new Bundle();
        eDialog.setArguments(args);
        args.putString("com.dortevik.extra.ERROR_MESSAGE", errorMessage);
        args.putBoolean("com.dortevik.extra.ERROR_ENDS_FRAGMENT", endFragment);
        args.putInt("com.dortevik.extra.ERROR_CODE", errorId);
        return eDialog;
    }
}
