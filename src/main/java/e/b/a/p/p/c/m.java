package e.b.a.p.p.c;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Stand-in for com.bumptech.glide.load.resource.bitmap.DownsampleStrategy under its shrunk name:
 * hands on the library strategy.
 */
public final class m {

    public final DownsampleStrategy real;

    public m(DownsampleStrategy real) {
        this.real = real;
    }
}
