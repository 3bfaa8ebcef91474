package d.i.m;

/**
 * androidx.core.util.Pair under its shrunk name: a is the first value, b the second.
 */
public class b_2<F, S> extends androidx.core.util.Pair<F, S> {

    public final F a;
    public final S b;

    public b_2(F first, S second) {
        super(first, second);
        this.a = first;
        this.b = second;
    }
}
