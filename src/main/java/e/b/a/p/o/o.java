package e.b.a.p.o;

/**
 * Stand-in for com.bumptech.glide.load.model.ModelLoaderFactory under its shrunk name: a(factory)
 * builds the loader.
 */
public interface o<M, D> {

    n<M, D> a(r multiFactory);
}
