package e.f.a.b;

import android.widget.SeekBar;

/**
 * Stand-in for RxBinding's SeekBarChangeEvent under its shrunk name: the base of the start,
 * progress and stop events of a SeekBar.
 */
public abstract class j_2 {

    public final SeekBar view;

    protected j_2(SeekBar view) {
        this.view = view;
    }
}
