package e.b.a.p.o;

import e.b.a.p.f_2;
import e.b.a.p.h_2;
import e.b.a.p.m.d_2;

/**
 * Stand-in for com.bumptech.glide.load.model.ModelLoader under its shrunk names: a(model, width,
 * height, options) gives the key and fetcher of a model, a(model) tells whether it handles it.
 */
public interface n<M, D> {

    a_2<D> a(M model, int width, int height, h_2 options);

    boolean a(M model);

    /** LoadData: the cache key of the source and the fetcher of its data. */
    class a_2<D> {

        public final f_2 sourceKey;
        public final d_2<D> fetcher;

        public a_2(f_2 sourceKey, d_2<D> fetcher) {
            this.sourceKey = sourceKey;
            this.fetcher = fetcher;
        }
    }
}
