package e.b.a.p.n;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Stand-in for com.bumptech.glide.load.engine.DiskCacheStrategy under its shrunk name: hands on
 * the library strategy.
 */
public final class k {

    public final DiskCacheStrategy real;

    public k(DiskCacheStrategy real) {
        this.real = real;
    }
}
