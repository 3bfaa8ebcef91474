package e.b.a.p;

import com.bumptech.glide.load.Transformation;

/**
 * Stand-in for com.bumptech.glide.load.Transformation under its shrunk name: hands on the library
 * transformation.
 */
public final class l<T> {

    public final Transformation<T> real;

    public l(Transformation<T> real) {
        this.real = real;
    }
}
