package app.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Animates bars and buttons that pop in and out, and dialogs that grow from or shrink into a
 * corner of the screen.
 */
public class PopupHelper {

    /** The corner a dialog grows from or shrinks into. */
    public enum PopupCorner {
        TOP_LEFT_CORNER,
        TOP_RIGHT_CORNER,
        BOTTOM_LEFT_CORNER,
        BOTTOM_RIGHT_CORNER
    }

    public static final long DURATION_MS = 250L;

    public final Context context;

    public PopupHelper(Context context) {
        this.context = context;
    }

    /** Makes the view visible and grows it to full height. */
    public void animateIn(View view) {
        view.setVisibility(View.VISIBLE);
        view.setScaleY(0f);
        view.animate().scaleY(1f).setDuration(DURATION_MS).setListener(null).start();
    }

    /** Shrinks the view to no height, then removes it from the layout. */
    public void animateOut(final View view) {
        view.animate().scaleY(0f).setDuration(DURATION_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setScaleY(1f);
            }
        }).start();
    }

    public void reveal(View view) {
        animateIn(view);
    }

    /** Hides the first view and shows the second in its place. */
    public void show(View hidden, View shown) {
        swap(hidden, shown);
    }

    /** Hides the first view and shows the second in its place. */
    public void hide(View hidden, View shown) {
        swap(hidden, shown);
    }

    private void swap(final View out, View in) {
        out.animate().alpha(0f).setDuration(DURATION_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                out.setVisibility(View.GONE);
                out.setAlpha(1f);
            }
        }).start();
        in.setAlpha(0f);
        in.setVisibility(View.VISIBLE);
        in.animate().alpha(1f).setDuration(DURATION_MS).setListener(null).start();
    }

    /**
     * Grows the dialog's view from the corner (show), or shrinks it into the corner and then
     * dismisses the dialog.
     */
    public static void showAt(final Dialog dialog, View view, boolean show, PopupCorner corner) {
        boolean right = corner == PopupCorner.TOP_RIGHT_CORNER || corner == PopupCorner.BOTTOM_RIGHT_CORNER;
        boolean bottom = corner == PopupCorner.BOTTOM_LEFT_CORNER || corner == PopupCorner.BOTTOM_RIGHT_CORNER;
        view.setPivotX(right ? view.getWidth() : 0f);
        view.setPivotY(bottom ? view.getHeight() : 0f);
        if (show) {
            view.setScaleX(0f);
            view.setScaleY(0f);
            view.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).setListener(null).start();
        } else {
            view.animate().scaleX(0f).scaleY(0f).setDuration(DURATION_MS).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dialog.dismiss();
                }
            }).start();
        }
    }
}
