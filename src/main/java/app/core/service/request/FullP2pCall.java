package app.core.service.request;

import app.core.service.call.BaseCall;

/**
 * Asks for the single sign-on data of person to person payments. The result comes back as request 5.
 */
public class FullP2pCall extends BaseCall {

    public FullP2pCall() {
        super(5, "BRATEVAN");
    }
}
