/*
 * Part of the bank server's replacement (see BankServer): sign-in with a PIN and with a
 * fingerprint.
 */
package bank;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PIN sign-in: a signed-in customer turns it on for the device (togglepinlogin), which then signs
 * in with the PIN alone (createpinsession). Fingerprint sign-in (createfingerprintsession): the
 * call is signed (X-Signature, HMAC-SHA256 of the posted form keyed with the server's public key
 * text, as the app signs it) and carries uid and pwd encrypted with that key, which the route
 * answer delivers (samiPubKey). A forced enrolment checks the password and gives the device an
 * enrolment id (UUIDFP); later sign-ins send that id, or the password, as pwd.
 */
final class PinEndpoints {

    private PinEndpoints() {
    }


    static void register(BankServer server) {
        final KeyPair keys;
        final String publicKey;
        try {
            final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
            publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
            server.bank.getJSONObject("route").put("samiPubKey", publicKey);
        } catch (GeneralSecurityException | JSONException e) {
            throw new IllegalStateException(e);
        }

        server.add("togglepinlogin", PinEndpoints::toggle);
        server.addOpen("createpinsession", PinEndpoints::pinSession);
        server.addOpen("createfingerprintsession", call -> fingerprintSession(call, publicKey, keys.getPrivate()));
    }


    /** @return the devices with PIN sign-in on, by device id: the customer's user name */
    static JSONObject pinDevices(BankServer server) throws Exception {
        return server.bank.getJSONObject("pinLogin").getJSONObject("devices");
    }


    /** Adds the device's PIN sign-in settings to a start-up answer. */
    static JSONObject withPinLogin(BankServer.Call call, JSONObject body) throws Exception {
        return body.put("pinSessionAvailable", call.server.bank.getJSONObject("pinLogin").getBoolean("available"))
                .put("pinLoginEnabled", pinDevices(call.server).has(String.valueOf(call.param("olddid"))));
    }


    /** Turns PIN sign-in on (with the new PIN, when given) or off for the customer on this device. */
    static JSONObject toggle(BankServer.Call call) throws Exception {
        final String device = String.valueOf(call.param("olddid"));
        if ("true".equals(call.param("enabled"))) {
            if (call.param("pin") != null) {
                call.customer().put("pin", call.param("pin"));
            }
            pinDevices(call.server).put(device, call.customer().getString("username"));
            return BankServer.ok().put("message", "You can now log in with your PIN on this device.");
        }
        pinDevices(call.server).remove(device);
        return BankServer.ok().put("message", "PIN login is off on this device.");
    }


    /** Checks the PIN of the customer who turned PIN sign-in on for this device. */
    static JSONObject pinSession(BankServer.Call call) throws Exception {
        final String username = pinDevices(call.server).optString(String.valueOf(call.param("olddid")), null);
        if (username == null) {
            return BankServer.error("PIN login is not set up on this device. Please log in with your password.");
        }
        final JSONObject customer = call.server.customer(username);
        if (!customer.optString("pin").equals(call.param("pin"))) {
            return BankServer.error("The PIN you entered is incorrect.");
        }
        return SignInEndpoints.signIn(call, customer);
    }


    /** Checks the signature, decrypts the credentials, then enrols the device or checks its enrolment. */
    static JSONObject fingerprintSession(BankServer.Call call, String publicKey, PrivateKey privateKey) throws Exception {
        final Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(publicKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        final StringBuilder expected = new StringBuilder();
        for (byte b : mac.doFinal(String.valueOf(call.body).getBytes(StandardCharsets.UTF_8))) {
            expected.append(String.format("%02x", b & 0xff));
        }
        if (call.signature == null || !MessageDigest.isEqual(expected.toString().getBytes(StandardCharsets.UTF_8),
                call.signature.getBytes(StandardCharsets.UTF_8))) {
            return BankServer.error("The request could not be verified.");
        }
        final JSONObject customer = call.server.customer(decrypt(call.param("uid"), privateKey));
        final String password = decrypt(call.param("pwd"), privateKey);
        final String device = String.valueOf(call.param("olddid"));
        if ("true".equals(call.param("force_fingerprint_enroll"))) {
            if (customer == null || !customer.getString("password").equals(password)) {
                return BankServer.error("The username or password you entered is incorrect.");
            }
            final String enrolment = UUID.randomUUID().toString();
            customer.put("fingerprint", new JSONObject().put("uuid", enrolment).put("device", device));
            return SignInEndpoints.signIn(call, customer).put("UUIDFP", enrolment)
                    .put("content", new JSONObject().put("username", customer.getString("username")));
        }
        // A device already enrolled signs in with its enrolment id after a fingerprint read, or
        // with the password typed.
        final JSONObject enrolment = customer == null ? null : customer.optJSONObject("fingerprint");
        final boolean enrolled = enrolment != null && enrolment.getString("uuid").equals(password)
                && enrolment.getString("device").equals(device);
        if (customer == null || !enrolled && !customer.getString("password").equals(password)) {
            return BankServer.error("The username or password you entered is incorrect.");
        }
        return SignInEndpoints.signIn(call, customer);
    }


    /** @return the text of a value the app encrypted with the server's public key */
    static String decrypt(String value, PrivateKey key) throws Exception {
        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
    }
}
