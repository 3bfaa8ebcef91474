package e.b.a.p.n;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Stand-in for com.bumptech.glide.load.engine.GlideException under its shrunk name: the failure
 * of a load (the library exception is the cause).
 */
public final class r extends Exception {

    public r(GlideException real) {
        super(real == null ? "Load failed" : real.getMessage(), real);
    }
}
