/*
 * Logs in through the createfingerprintsession server operation and asks for fingerprint
 * enrollment when the local fingerprint checker is not enabled. buildResult reads the server
 * public key and notification token from shared preferences. It encrypts the user id, password and
 * optional fourth login field with that key, and passes an HmacSHA256 key made from the same key
 * string to the call. On success it signs the app in, records the returned enrollment id in a
 * SessionResponse, flags enrollment in the extras and marks the session content as
 * fingerprint-enabled. afterResponse later saves the login type and id only when both success and
 * an id are present.
 */
package app.service.request;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.AppState;
import app.core.model.response.ImageResponse;
import app.core.model.response.SessionResponse;
import app.core.model.util.common.json.JsonUtils;
import app.core.net.ServerCall;
import app.core.params.EncryptedParams;
import app.core.params.ParamsRequest;
import app.core.params.api.ApiRequest;
import app.login.FingerprintChecker;
import app.login.LoginType;
import app.login.LoginTypeStore;
import app.sami.SamiCall;

import com.dortevik.App;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attempts to initiate a session using biometrics for authentication.
 */

public class FingerprintLoginRequest extends SamiCall<ImageResponse> {

   /**
    * Extras key shared by buildResult, which writes the flag, and wasEnrollmentPerformed, which
    * reads it.
    */
   private static final String WAS_ENROLLMENT_PERFORMED =
         "com.dortevik.intent.extra.WAS_ENROLLMENT_PERFORMED";

   public final String userId;
   public final String password;
   public final String loginField3;
   public final String loginField4;
   public final String questionId;
   public final String answer;


   /**
    * Constructor.
    *
    * @param userId the user id.
    * @param password the users password.
    * @param loginfield3 the 3rd loginfield
    * @param loginField4 the 4th loginfield. optional.
    * @param questionID the questionID
    * @param answer the answer to the question
    */
   public FingerprintLoginRequest(String userId, String password, String loginfield3,
         String loginField4, String questionID, String answer) {
      super(99905);
      errorCode = 101;

      this.userId = userId;
      this.password = password;
      this.loginField3 = loginfield3;
      this.loginField4 = loginField4;
      this.questionId = questionID;
      this.answer = answer;
   }


   /**
    * Casts the result to SessionResponse, so the object passed in must be one or a
    * ClassCastException follows. Nothing is saved unless the call succeeded and carried an
    * enrollment id. The id is stored as its UTF-8 bytes after the login type is saved.
    */
   @Override
   public void afterResponse(ImageResponse result) throws IOException,
      InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException,
      NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {

      d.b0.w.b(result);
      final SessionResponse response = (SessionResponse) result;
      final boolean enrollmentSuccess = response.uuid != null;

      if (response.isSuccess() && enrollmentSuccess) {
         final LoginTypeStore loginTypeStore = new LoginTypeStore(App.instance);

         loginTypeStore.saveLoginType(LoginType.FINGERPRINTLOGIN);
         loginTypeStore.securitySettings.save(
               ((String) response.uuid).getBytes(StandardCharsets.UTF_8));
      }
   }


   @Override
   public ImageResponse buildResult(ApiRequest apiRequest)
      throws InvalidKeyException, InvalidKeySpecException, JSONException {

      final SharedPreferences prefs = d.u.j_2.a(App.instance.getApplicationContext());
      // The stored server key string is used twice: parsed into the RSA key for encryption, and
      // taken as raw bytes for the HmacSHA256 key. The notification token defaults to the empty
      // string.
      final String pubKey = prefs.getString("SamiPubKey", null);
      final String registrationToken = prefs.getString("FCMRegistrationToken", "");
      final FingerprintChecker checker = new FingerprintChecker(App.instance);

      final ParamsRequest request = new EncryptedParams(apiRequest);
      final String uid = userId;
      final String pwd = password;
      final String loginI3 = loginField3;
      final String loginI4 = loginField4;
      final String questId = questionId;
      final String ans = answer;
      final RSAPublicKey samiPublicKey = JsonUtils.parsePublicKey(pubKey);

      final SecretKeySpec key = new SecretKeySpec(pubKey.getBytes(StandardCharsets.UTF_8),
            "HmacSHA256");
      // Enrollment is forced exactly when the checker reports fingerprint as not enabled. It is
      // sent as the literal string true or false.
      final boolean forceFingerprintEnroll = !checker.isEnabled();
      final String encyptedUserId = EncryptedParams.encrypt(
            uid.getBytes(StandardCharsets.UTF_8), samiPublicKey);
      final String encyptedPassword = EncryptedParams.encrypt(
            pwd.getBytes(StandardCharsets.UTF_8), samiPublicKey);

      final Map<String, String> params = AppState.buildBaseParams();

      params.put("olddid", AppState.client.getDeviceId());
      params.put("osversion", AppState.client.osVersion);
      params.put("session", AppState.client.session.token);
      params.putAll(request.fields.toMap());

      params.put("uid", encyptedUserId);
      params.put("pwd", encyptedPassword);
      // Unlike uid and pwd, loginfield3 is sent as given, without encryption.
      params.put("loginfield3", loginI3);
      params.put("force_fingerprint_enroll",
            forceFingerprintEnroll ? "true" : "false");

      // The fourth field is optional. It is encrypted and added only when non-empty, so null or
      // empty leaves the key out.
      if (!TextUtils.isEmpty(loginI4)) {
         params.put("loginfield4",
               EncryptedParams.encrypt(loginI4.getBytes(StandardCharsets.UTF_8), samiPublicKey));
      }

      params.put("question_id", questId);
      if (!params.containsKey("answer")) {
         params.put("answer", ans);
      }

      params.put("notificationtoken", registrationToken);
      // The HmacSHA256 key is passed to the call along with the parameters, unlike the other
      // requests here, which pass only the parameters.
      final ImageResponse imageResponse = new ImageResponse(ServerCall.request(
            "createfingerprintsession", params, key), false);
      String fingerprintEnrollId = null;

      // On success the enrollment id comes from the UUIDFP field, and the response fields are
      // handed to AppState.signIn before anything is wrapped. On failure the id stays null.
      if (imageResponse.isSuccess()) {
         final Map<String, String> fields = imageResponse.fields;

         fingerprintEnrollId = fields.get("UUIDFP");
         AppState.signIn(fields);
      }

      SessionResponse response = new SessionResponse(imageResponse, fingerprintEnrollId);
      // The flag is written in every case: it is true only when an enrollment id came back, and
      // false on failure.
      final boolean enrollmentPerformed = response.uuid != null;

      response.getExtras().putBoolean(WAS_ENROLLMENT_PERFORMED, enrollmentPerformed);

      if (response.isSuccess() && enrollmentPerformed) {
         // The content field is rewritten as JSON with fingerprintsessionenabled set to true.
         // Content that is not valid JSON makes the JSONObject constructor throw JSONException.
         final JSONObject content = new JSONObject(response.fields.get("content"));

         content.put("fingerprintsessionenabled", true);
         response.fields.put("content", content.toString());
      }

      return d.b0.w.a(response);
   }


   /**
    * Gets if enrollment was sent in response to the previous login request
    *
    * @param bundle the bundle of extras
    * @return if the service used to log in was enrolled
    */
   public static boolean wasEnrollmentPerformed(Bundle bundle) {
      // getBoolean returns false when the key is absent, so a bundle without the flag reads as no
      // enrollment.
      return bundle.getBoolean(WAS_ENROLLMENT_PERFORMED);
   }

}
