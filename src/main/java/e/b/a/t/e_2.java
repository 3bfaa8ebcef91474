package e.b.a.t;

import e.b.a.p.n.r;
import e.b.a.t.j.i_2;

/**
 * Stand-in for com.bumptech.glide.request.RequestListener under its shrunk names: the first a()
 * is onLoadFailed, the second onResourceReady; returning true means the listener handled it.
 */
public interface e_2<R> {

    boolean a(r e, Object model, i_2 target, boolean isFirstResource);

    boolean a(R resource, Object model, i_2 target, e.b.a.p.a_2 dataSource, boolean isFirstResource);
}
