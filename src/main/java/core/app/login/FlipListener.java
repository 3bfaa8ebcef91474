package core.app.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides the login view that a flip animation turned away, once the flip is over.
 */
public class FlipListener extends AnimatorListenerAdapter {

    /** The view flipped away. */
    public final View view;


    public FlipListener(View view) {
        this.view = view;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
