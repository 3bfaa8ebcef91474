package e.b.a.p;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Stand-in for com.bumptech.glide.load.Key under its shrunk names: a (the constant) is the
 * charset of key strings, a(digest) adds the key's identity to a cache key digest.
 */
public interface f_2 {

    Charset a = Charset.forName("UTF-8");

    void a(MessageDigest messageDigest);
}
