package com.dortevik.core.request;

import app.core.AppState;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Starts a session with the PIN entered in the passcode view. The result comes back as request
 * 99902.
 */
public class PinLoginRequest extends SamiCall<ImageResponse> {

    /** The PIN entered. */
    public final String pin;


    public PinLoginRequest(String pin) {
        super(99902);
        this.pin = pin;
        errorCode = 101;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("pin", pin);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("createpinsession", params), false);

        if (response.isSuccess()) {
            AppState.signIn(response.fields);
        }
        return SessionParams.withText(response);
    }
}
