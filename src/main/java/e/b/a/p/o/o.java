package e.b.a.p.o;

/**
 * Stand-in for com.bumptech.glide.load.model.ModelLoaderFactory under its shrunk name: a(factory)
 * builds the loader.
 */
public interface o<M, D> extends com.bumptech.glide.load.model.ModelLoaderFactory<M, D> {

    n<M, D> a(r multiFactory);

    /** The Glide library face of this factory, so it can be given to Registry.append directly. */
    @Override
    default com.bumptech.glide.load.model.ModelLoader<M, D> build(
            com.bumptech.glide.load.model.MultiModelLoaderFactory multiFactory) {
        return new LoaderFactoryAdapter<>(this).build(multiFactory);
    }

    @Override
    default void teardown() {
    }
}
