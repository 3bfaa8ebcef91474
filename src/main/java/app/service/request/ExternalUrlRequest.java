/*
 * Asks the externalurl server operation for single sign-on data of the given type. When the call
 * succeeds, the JSON body is parsed into an object stored as a serializable extra on the response.
 * A failed call returns the response with no extras set here.
 */
package app.service.request;

import android.os.Bundle;

import app.core.AppState;
import app.core.model.parse.json.JsonHelpers;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.ExternalUrlParams;
import app.core.params.ParamsRequest;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Requests the SSO data for an external URL.
 */

public class ExternalUrlRequest extends SamiCall<ImageResponse> {
   /** The external URL type sent to the server. */
   public final String type;


   /**
    * Constructor.
    * @param type the external URL type.
    */
   public ExternalUrlRequest(String type) {
      super(1002);
      errorCode = 104;
      this.type = type;
   }


   /**
    * SneakyThrows lets a JSONException from building the JSONObject or from parseSsoData escape
    * unchecked. That path runs only on success.
    */
   @Override
   @SneakyThrows
   public ImageResponse buildResult(ApiRequest apiRequest) {
      ParamsRequest request = new ExternalUrlParams(apiRequest);
      final String type = this.type;

      final Map<String, String> params = AppState.buildBaseParams();

      params.put("olddid", AppState.client.getDeviceId());
      params.put("osversion", AppState.client.getOsVersion());
      params.put("session", AppState.client.session.token);
      params.putAll(request.fields.toMap());

      // type is put after the wrapper's fields, so it overrides any type field they carry.
      params.put("type", type);

      final ImageResponse response = new ImageResponse(
            ServerCall.request("externalurl", params), false);

      if (response.isSuccess()) {
         final Bundle extras = new Bundle();

         extras.putSerializable("com.dortevik.intent.extra.EXTRA_SSO_DATA", JsonHelpers
               .parseSsoData(new JSONObject(response.body())));
         response.extras = extras;
      }

      return response;
   }
}
