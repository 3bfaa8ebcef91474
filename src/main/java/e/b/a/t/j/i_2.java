package e.b.a.t.j;

import com.bumptech.glide.request.target.Target;

/**
 * Stand-in for com.bumptech.glide.request.target.Target under its shrunk name: hands on the
 * library target.
 */
public class i_2 {

    public final Target<?> real;

    public i_2(Target<?> real) {
        this.real = real;
    }
}
