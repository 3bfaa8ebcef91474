package app.core.theme.drawables;

import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Receives a state drawable built for a view, once it is ready; null when no artwork exists for
 * the view's states.
 *
 * @param <V> the view the drawable is for
 */
public interface DrawableCallback<V extends View> {

    void onDrawableReady(StateListDrawable drawable, V view);
}
