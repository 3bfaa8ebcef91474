/*
 * Wraps a loaded animated vector so that it draws through the wrapper. Every Animatable2 call is
 * passed on to that same wrapped animation.
 */
package d.c0.a.a;

import android.content.Context;

import androidx.appcompat.graphics.drawable.DrawableWrapper;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

/**
 * androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat under its shrunk name: a drawable
 * that shows and runs the AnimatedVectorDrawableCompat it wraps.
 */
public class c_2 extends DrawableWrapper implements b_2 {

    /**
     * Kept as its own typed field so the animation calls reach the AnimatedVectorDrawableCompat
     * itself, not only the plain Drawable the wrapper holds.
     */
    private final AnimatedVectorDrawableCompat animated;

    /**
     * Private, so an instance exists only after the factory has loaded a drawable.
     */
    private c_2(final AnimatedVectorDrawableCompat animated) {
        super(animated);
        this.animated = animated;
    }

    /** AnimatedVectorDrawableCompat.create; null when the resource cannot be loaded. */
    public static c_2 a(final Context context, final int resId) {
        final AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(context, resId);
        // A failed load gives null instead of an empty wrapper, so callers must check the result
        // before drawing or starting it.
        return drawable == null ? null : new c_2(drawable);
    }

    @Override
    public void start() {
        animated.start();
    }

    @Override
    public void stop() {
        animated.stop();
    }

    @Override
    public boolean isRunning() {
        return animated.isRunning();
    }

    @Override
    public void registerAnimationCallback(final AnimationCallback callback) {
        // The callback is registered on the inner animation, so it fires for that animation's
        // start and end.
        animated.registerAnimationCallback(callback);
    }

    @Override
    public boolean unregisterAnimationCallback(final AnimationCallback callback) {
        return animated.unregisterAnimationCallback(callback);
    }

    @Override
    public void clearAnimationCallbacks() {
        animated.clearAnimationCallbacks();
    }
}
