package d.b0;

import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionManager;

/**
 * androidx.transition.TransitionManager under its shrunk name: a(root, transition) = beginDelayedTransition.
 */
public final class n {

    private n() {
    }

    /** beginDelayedTransition. */
    public static void a(final ViewGroup sceneRoot, final Transition transition) {
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
    }
}
