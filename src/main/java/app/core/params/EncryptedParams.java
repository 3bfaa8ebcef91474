package app.core.params;

import android.util.Base64;

import app.core.params.api.ApiRequest;
import app.crypto.PaddingMode;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/** Parameters of a request that carries credentials encrypted with the server's public key. */
public class EncryptedParams extends ParamsRequest {

    public EncryptedParams(ApiRequest apiRequest) {
        super(apiRequest);
    }


    /**
     * Encrypts a value with the server's RSA public key (PKCS#1 padding, as the server expects).
     *
     * @param value the plain bytes
     * @param key the server's public key
     * @return the cipher text, Base64 encoded without line breaks
     */
    public static String encrypt(byte[] value, RSAPublicKey key) throws InvalidKeyException {
        try {
            final Cipher cipher = Cipher.getInstance("RSA/ECB/" + PaddingMode.SAMI.getPadding());
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(value), Base64.NO_WRAP);
        } catch (InvalidKeyException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
