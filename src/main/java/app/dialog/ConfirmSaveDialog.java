/*
 * onCreateDialog takes its four texts from AppStrings aliases and attaches save() only to the
 * acknowledge choice. save() then hands the host's eform bytes to the activity's download writer,
 * and either opens the written file or shows the save-failed message.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import app.base.fragment.BaseActivity;
import app.core.service.strings.AppStrings;
import app.login.holder.ValueHolder;

import com.dortevik.DH21377.R;

import d.l.d.c_2;

import java.io.File;

/**
 * Asks whether a downloaded document should be saved. On confirmation the host's eform response
 * is written to the downloads folder and opened with the MIME type found in the arguments.
 */
public class ConfirmSaveDialog extends c_2 {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppStrings strings = AppStrings.instance;
        d.b.k.j_2.a_2 builder = new d.b.k.j_2.a_2(getActivity());
        builder.a.f = strings.getString(R.string.alias_global_usermsgtitlewarning_txt);
        builder.a.h = strings.getString(R.string.alias_global_usrmsgconfirmsave_txt);
        builder.c(strings.getString(R.string.alias_global_usermsgbuttonacknowledge_txt), (dialog, which) -> save());
        builder.a(strings.getString(R.string.alias_global_usermsgbuttoncancel_txt), null);
        return builder.a();
    }

    private void save() {
        // The host must be a BaseActivity, since any other activity makes this cast throw.
        BaseActivity activity = (BaseActivity) getActivity();
        String mimeType = getArguments().getString("com.dortevik.intent.extra.MIME_TYPE");
        File file = null;
        // Only a ValueHolder response is written, and its value must be a byte array; any other
        // response leaves file null and falls through to the failure message.
        if (activity.getEformResponse() instanceof ValueHolder) {
            file = activity.writeDownloadFile((byte[]) ((ValueHolder) activity.getEformResponse()).getValue(),
                    "document", mimeType);
        }
        // A null file also covers writeDownloadFile returning null, so both kinds of failure show
        // the same message.
        if (file != null) {
            activity.openFile(file, mimeType);
        } else {
            activity.showErrorToast(AppStrings.instance.getString(R.string.alias_global_usrmsgsavefailed_txt));
        }
    }
}
