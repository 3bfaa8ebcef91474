/*
 * Saves a primary and a secondary alert email address with one call to the savealertemailaddresses
 * operation. Both addresses are put after the common device, OS version, session and wrapper
 * fields, so they override any same-named field from those.
 */
package app.service.request;

import app.core.AppState;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.ParamsRequest;
import app.core.params.SaveAlertEmailParams;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/** Saves the alert email addresses. */
public class SaveAlertEmailRequest extends SamiCall<ImageResponse> {

   /** The new email address. */
   public final String emailAddress;
   /** The new secondary email address. */
   public final String secondaryEmailAddress;


   /**
    * Constructor.
    * @param emailAddress the new email address.
    * @param secondaryEmailAddress the new secondary email address.
    */
   public SaveAlertEmailRequest(String emailAddress, String secondaryEmailAddress) {
      super(2);

      this.emailAddress = emailAddress;
      this.secondaryEmailAddress = secondaryEmailAddress;
      errorCode = 104;
   }


   /**
    * Builds the parameters and returns the wrapped server response as is. There is no success
    * check, no parsing and no extras, unlike the bill pay and external URL requests.
    */
   @Override
   public ImageResponse buildResult(ApiRequest apiRequest) {
      final ParamsRequest request = new SaveAlertEmailParams(apiRequest);
      final String emailAddress = this.emailAddress;
      final String secondaryEmailAddress = this.secondaryEmailAddress;
      final Map<String, String> params = AppState.buildBaseParams();

      params.put("olddid", AppState.client.getDeviceId());
      params.put("osversion", AppState.client.getOsVersion());
      params.put("session", AppState.client.session.token);
      params.putAll(request.fields.toMap());

      params.put("emailaddress", emailAddress);
      params.put("secondary_email_address", secondaryEmailAddress);

      // Both addresses are sent as given, so a null or empty secondary address goes into the map
      // unchanged.
      return new ImageResponse(ServerCall.request("savealertemailaddresses", params), true);
   }
}
