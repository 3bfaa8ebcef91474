package e.b.a.p;

import com.bumptech.glide.load.Option;

/**
 * Stand-in for com.bumptech.glide.load.Option under its shrunk name: hands on the library option.
 */
public final class g_2<T> {

    public final Option<T> real;

    public g_2(Option<T> real) {
        this.real = real;
    }
}
