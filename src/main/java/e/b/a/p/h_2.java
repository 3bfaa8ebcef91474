package e.b.a.p;

import com.bumptech.glide.load.Options;

/**
 * Stand-in for com.bumptech.glide.load.Options under its shrunk name: hands on the library options.
 */
public final class h_2 {

    public final Options real;

    public h_2(Options real) {
        this.real = real;
    }
}
