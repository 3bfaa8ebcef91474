package e.f.a.b;

import android.widget.SeekBar;

/**
 * Stand-in for RxBinding's SeekBarStopChangeEvent under its shrunk name: the user stopped
 * dragging the thumb.
 */
public final class p extends j_2 {

    public p(SeekBar view) {
        super(view);
    }
}
