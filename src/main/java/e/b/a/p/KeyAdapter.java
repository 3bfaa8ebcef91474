package e.b.a.p;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Presents a Key of the shrunk API (f_2) to the Glide library; equal when the keys are equal.
 */
public final class KeyAdapter implements Key {

    public final f_2 key;

    public KeyAdapter(f_2 key) {
        this.key = key;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        key.a(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KeyAdapter && ((KeyAdapter) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
