/*
 * Hands out a new ThumbnailModelLoader on every a(...) call and ignores the multiFactory argument.
 */
package app.thumbnail;

import e.b.a.p.o.n;
import e.b.a.p.o.o;
import e.b.a.p.o.r;

import java.nio.ByteBuffer;

public class ThumbnailLoaderFactory implements o<ThumbnailKey, ByteBuffer> {

    public ThumbnailLoaderFactory() {

    }

    @Override
    public n<ThumbnailKey, ByteBuffer> a(r multiFactory) {
        return new ThumbnailModelLoader();
    }
}
