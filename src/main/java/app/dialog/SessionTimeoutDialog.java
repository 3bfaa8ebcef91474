/*
 * Builds the session timeout warning as an alert whose title, message and two button labels all
 * come from AppStrings.StringResources. Each button first tracks its own analytics event number
 * and then calls the BaseActivity captured in onCreateDialog: the button labelled with the logout
 * string calls startDormantWatch, and the refresh button calls resetDormantTimer.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.base.fragment.BaseActivity;
import app.core.service.strings.AppStrings;
import app.core.domain.banking.support.view.utils.Analytics;

import com.dortevik.DH21377.R;

import d.l.d.c_2;

/**
 * Dialog Fragment which gives the warning to the user that the session is about to time out.
 */
public class SessionTimeoutDialog extends c_2 {

    /**
     * reference to holding activity
     */
    public BaseActivity activity;

    /**
     * The host activity must be a BaseActivity, since the cast in onCreateDialog would otherwise
     * throw before any button exists.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keep a reference to the holding activity for the button actions
        activity = (BaseActivity) getActivity();
        d.b.k.j_2.a_2 adb = new d.b.k.j_2.a_2(getActivity());
        adb.a.f = AppStrings.StringResources.getString(R.string.alias_global_usermsgsessiontimeouttitle_txt);
        adb.a.h = AppStrings.StringResources.getString(R.string.alias_global_usermsgsessiontimeoutalert_txt);

        adb.c(AppStrings.StringResources.getString(R.string.alias_global_logoutbutton_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Analytics.getInstance().trackEvent(1261);
                activity.startDormantWatch();
            }
        });
        adb.a(AppStrings.StringResources.getString(R.string.alias_global_usermsgsessiontimeoutbuttonrefresh_txt), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Analytics.getInstance().trackEvent(1262);
                activity.resetDormantTimer();
            }
        });
        return adb.a();
    }
}
