package app.core.model.util.common.json;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONObject;

/**
 * Reading values out of the server's JSON.
 */
public final class JsonUtils {

    private JsonUtils() {
    }


    /**
     * @param object a JSON object
     * @param name a field name
     * @return the field as text, or null when it is missing or JSON null
     */
    public static String stringOf(JSONObject object, String name) {
        if (object == null || object.isNull(name)) {
            return null;
        }
        return object.optString(name, null);
    }


    /**
     * Reads the server's RSA public key: Base64 of its X.509 encoding, with or without PEM armour.
     *
     * @param key the key text
     * @return the key
     * @throws InvalidKeySpecException when the text is no RSA public key
     */
    public static RSAPublicKey parsePublicKey(String key) throws InvalidKeySpecException {
        final String body = key
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replaceAll("\\s", "");

        try {
            final byte[] encoded = Base64.decode(body, Base64.DEFAULT);
            return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (IllegalArgumentException | ClassCastException e) {
            throw new InvalidKeySpecException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
