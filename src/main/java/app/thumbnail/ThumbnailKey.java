/*
 * Holds a cache key plus optional Base64 thumbnail text. Equality, hashCode and the bytes fed to
 * the MessageDigest all use cacheKey alone, so two keys that differ only in thumbnailData count as
 * equal.
 */
package app.thumbnail;

import e.b.a.p.f_2;

import java.security.MessageDigest;

public class ThumbnailKey implements f_2 {

    public final String cacheKey;
    public final String thumbnailData;

    public ThumbnailKey(final String cacheKey, final String thumbnailData) {
        this.cacheKey = cacheKey;
        this.thumbnailData = thumbnailData;
    }

    @Override
    public void a(MessageDigest messageDigest) {
        messageDigest.update(this.cacheKey.getBytes(f_2.a));
    }

    @Override
    public boolean equals(final Object obj) {
        // Requires the exact class, so subclasses never match; a null cacheKey on this side
        // throws.
        return obj != null && obj.getClass() == ThumbnailKey.class && ((ThumbnailKey) obj).cacheKey.equals(this.cacheKey);
    }

    @Override
    public int hashCode() {
        return this.cacheKey.hashCode();
    }
}
