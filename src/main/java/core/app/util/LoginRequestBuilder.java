package core.app.util;

import android.content.Context;

import com.dortevik.App;

import java.util.Map;

import app.core.AppState;
import app.core.model.response.ImageResponse;
import app.sami.SamiCall;
import app.service.request.EndpointCall;

/**
 * Builds the login a background job makes when no session exists: an auto login of the saved
 * user name of this device, for users who turned auto login on.
 */
public class LoginRequestBuilder {

    /** Starts a session for the saved user name of this device. The result comes back as 99902. */
    public static class AutoLoginCall extends EndpointCall {

        public final String userId;

        public AutoLoginCall(String userId) {
            super(99902, "createsession", false);
            this.userId = userId;
            errorCode = 101;
        }

        @Override
        protected void put(Map<String, String> params) {
            params.put("uid", userId);
            params.put("autologin", "true");
        }

        @Override
        protected ImageResponse read(ImageResponse response) {
            if (response.isSuccess()) {
                AppState.signIn(response.fields);
            }
            return response;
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
