package com.dortevik.core.request;

import app.core.AppState;
import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;

import java.util.Map;

/**
 * Starts a session with the PIN entered in the passcode view. The result comes back as request
 * 99902.
 */
public class PinLoginRequest extends EndpointCall {

    /** The PIN entered. */
    public final String pin;


    public PinLoginRequest(String pin) {
        super(99902, "createpinsession", false);
        this.pin = pin;
        errorCode = 101;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("pin", pin);
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            AppState.signIn(response.fields);
        }
        return response;
    }
}
