package e.f.a.b;

import android.widget.SeekBar;

/**
 * Stand-in for RxBinding's SeekBarStartChangeEvent under its shrunk name: the user started
 * dragging the thumb.
 */
public final class o extends j_2 {

    public o(SeekBar view) {
        super(view);
    }
}
