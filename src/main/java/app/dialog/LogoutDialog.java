/*
 * Builds the logout confirmation from AppStrings texts on a d.b.k.j_2.a_2 builder. One listener
 * records analytics event 1018 and then calls startDormantWatch on the host, but only when the
 * host is a BaseActivity. The other listener records event 1019 and does nothing more.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import app.base.fragment.BaseActivity;
import app.core.service.strings.AppStrings;
import app.core.domain.banking.support.view.utils.Analytics;

import com.dortevik.DH21377.R;

import d.l.d.c_2;

/**
 * Asks the user to confirm logging out. Confirming ends the session through the host activity's
 * dormant watch.
 */
public class LogoutDialog extends c_2 {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppStrings strings = AppStrings.instance;
        d.b.k.j_2.a_2 builder = new d.b.k.j_2.a_2(getActivity());
        builder.a.f = strings.getString(R.string.alias_global_usermsgtitlesessionlogoutconfirm_txt);
        builder.a.h = strings.getString(R.string.alias_global_usermsgsessionlogoutconfirm_txt);
        builder.c(strings.getString(R.string.alias_global_logoutbutton_txt), (dialog, which) -> {
            Analytics.getInstance().trackEvent(1018);
            // The instanceof check is also false when the fragment is detached and getActivity()
            // returns null, so the click then only records the event.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).startDormantWatch();
            }
        });
        builder.a(strings.getString(R.string.alias_global_usermsgbuttoncancel_txt),
                (dialog, which) -> Analytics.getInstance().trackEvent(1019));
        return builder.a();
    }
}
