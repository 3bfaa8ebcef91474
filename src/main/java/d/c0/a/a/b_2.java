package d.c0.a.a;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

/**
 * androidx.vectordrawable.graphics.drawable.Animatable2Compat under its shrunk name.
 */
public interface b_2 extends Animatable2Compat {
}
