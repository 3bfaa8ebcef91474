/*
 * Decodes a ThumbnailKey's Base64 text into a ByteBuffer and passes it to the callback given to
 * a(priority, callback), or passes an Exception when the key holds no text. Everything runs
 * synchronously inside that call, so b() and cancel() have nothing to undo or stop.
 */
package app.thumbnail;

import android.util.Base64;

import e.b.a.h_2;
import e.b.a.p.m.d_2;

import java.nio.ByteBuffer;

public class ThumbnailFetcher implements d_2<ByteBuffer> {

    public final ThumbnailKey thumbnailKey;

    public ThumbnailFetcher(final ThumbnailKey thumbnailKey) {
        this.thumbnailKey = thumbnailKey;
    }

    @Override
    public void b() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public e.b.a.p.a_2 c() {
        return e.b.a.p.a_2.REMOTE;
    }

    @Override
    public void a(final h_2 priority, final d_2.a_2<? super ByteBuffer> callback) {
        String thumbnailData = this.thumbnailKey.thumbnailData;
        // Null and empty text both take the error branch; non-empty text that is not valid Base64
        // makes Base64.decode throw IllegalArgumentException instead, so the callback is never
        // reached.
        if (thumbnailData != null && !thumbnailData.isEmpty()) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(
                    Base64.decode(
                            this.thumbnailKey.thumbnailData,
                            0
                    )
            );

            callback.a(byteBuffer);
        } else {
            callback.a(new Exception("Glide thumbnail not cached, fetch with our Sami network layer then reload through Glide to cache it."));
        }
    }

    @Override
    public Class<ByteBuffer> a() {
        return ByteBuffer.class;
    }
}
