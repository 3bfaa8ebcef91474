package e.f.a.b;

import android.widget.SeekBar;

/**
 * Stand-in for RxBinding's SeekBarProgressChangeEvent under its shrunk name: b is the progress,
 * a() tells whether the user made the change.
 */
public final class n extends j_2 {

    public final int b;
    public final boolean fromUser;

    public n(SeekBar view, int progress, boolean fromUser) {
        super(view);
        this.b = progress;
        this.fromUser = fromUser;
    }

    public boolean a() {
        return fromUser;
    }
}
