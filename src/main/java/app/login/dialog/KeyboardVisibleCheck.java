/*
 * Decides, in call, whether the view is taller than the username field's getDoubleMeasuredHeight
 * value plus the group's measured height, and also answers true whenever the activity's
 * pinLoginView is visible.
 */
package app.login.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.dortevik.app.login.login.LoginActivity;

public class KeyboardVisibleCheck extends LoginActivity.HeightDoubledCondition {

    public KeyboardVisibleCheck(final LoginActivity activity, final View v,
                                final ViewGroup g) {
        this.activity = activity;
        view = v;
        group = g;
    }

    @Override
    public Boolean call() {
        final int viewHeight = Math.abs(view.getHeight());
        final int usernameHeight = Math.abs(getDoubleMeasuredHeight(LoginActivity.getUsernameField(activity)));
        final int groupHeight = group.getMeasuredHeight();
        // Example: view 900, username value 200 and group 600 gives 900 > 800, so true; a visible
        // pinLoginView gives true whatever the heights are.
        return (viewHeight > (usernameHeight + groupHeight)) || (activity.pinLoginView.getVisibility() == View.VISIBLE);
    }

    public final LoginActivity activity;

    public final View view;

    public final ViewGroup group;
}
