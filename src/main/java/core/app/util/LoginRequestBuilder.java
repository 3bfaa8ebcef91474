package core.app.util;

import android.content.Context;

import com.dortevik.App;

import java.util.Map;

import app.core.AppState;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

/**
 * Builds the login a background job makes when no session exists: an auto login of the saved
 * user name of this device, for users who turned auto login on.
 */
public class LoginRequestBuilder {

    /** Starts a session for the saved user name of this device. The result comes back as 99902. */
    public static class AutoLoginCall extends SamiCall<ImageResponse> {

        public final String userId;

        public AutoLoginCall(String userId) {
            super(99902);
            this.userId = userId;
            errorCode = 101;
        }

        @Override
        public ImageResponse buildResult(ApiRequest apiRequest) {
            final Map<String, String> params = SessionParams.build(apiRequest);
            params.put("uid", userId);
            params.put("autologin", "true");
            final ImageResponse response = new ImageResponse(ServerCall.request("createsession", params), false);
            if (response.isSuccess()) {
                AppState.signIn(response.fields);
            }
            return SessionParams.withText(response);
        }
    }

    public final Context context;

    public LoginRequestBuilder(Context context) {
        this.context = context;
    }

    public SamiCall<ImageResponse> build() {
        return new AutoLoginCall(App.instance.getUsername());
    }
}
