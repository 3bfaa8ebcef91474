/*
 * Pairs each ThumbnailKey with a new ThumbnailFetcher for that same key, ignoring width, height
 * and options. Through a(model) it accepts every key.
 */
package app.thumbnail;

import e.b.a.p.h_2;
import e.b.a.p.o.n;

import java.nio.ByteBuffer;

public class ThumbnailModelLoader implements n<ThumbnailKey, ByteBuffer> {

    public ThumbnailModelLoader() {
    }

    @Override
    public n.a_2 a(ThumbnailKey model, int width, int height, h_2 options) {
        return new n.a_2<>(
                model,
                new ThumbnailFetcher(model)
        );
    }

    @Override
    public boolean a(ThumbnailKey model) {
        return true;
    }
}
