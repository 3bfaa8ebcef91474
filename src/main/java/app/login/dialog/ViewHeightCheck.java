/*
 * Decides, in call, whether the view's height is at most the username field's
 * getDoubleMeasuredHeight value, using the absolute value of both; the activity and view are fixed
 * at construction.
 */
package app.login.dialog;

import android.view.View;

import com.dortevik.app.login.login.LoginActivity;

public class ViewHeightCheck extends LoginActivity.HeightDoubledCondition {

    public ViewHeightCheck(final LoginActivity activity, final View v) {
        this.activity = activity;
        view = v;
    }

    @Override
    public Boolean call() {
        final int viewHeight = Math.abs(view.getHeight());
        final int usernameHeight = Math.abs(getDoubleMeasuredHeight(LoginActivity.getUsernameField(activity)));
        return viewHeight <= usernameHeight;
    }

    public final LoginActivity activity;

    public final View view;
}
