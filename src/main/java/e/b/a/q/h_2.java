package e.b.a.q;

import com.bumptech.glide.manager.Lifecycle;

/**
 * Stand-in for com.bumptech.glide.manager.Lifecycle under its shrunk name: hands on the library
 * lifecycle.
 */
public final class h_2 {

    public final Lifecycle real;

    public h_2(Lifecycle real) {
        this.real = real;
    }
}
