package e.b.a.p.o;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Stand-in for com.bumptech.glide.load.model.MultiModelLoaderFactory under its shrunk name: hands
 * on the library factory.
 */
public final class r {

    public final MultiModelLoaderFactory real;

    public r(MultiModelLoaderFactory real) {
        this.real = real;
    }
}
