package app.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the progress dialog a screen shows while its calls are pending. The dialog is created
 * here but not shown.
 */
public class ProgressDialogHelper {

    public final ProgressDialog dialog;

    public ProgressDialogHelper(Context context, boolean indeterminate) {
        this(context, indeterminate, null);
    }

    public ProgressDialogHelper(Context context, boolean indeterminate, String message) {
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(false);
        if (message != null) {
            dialog.setMessage(message);
        }
    }
}
