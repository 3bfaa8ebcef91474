package app.core.service.request;

import app.core.service.call.BaseCall;

/**
 * Asks for the single sign-on data of opening a new account. The result comes back as request 6.
 */
public class NewAccountCall extends BaseCall {

    public NewAccountCall() {
        super(6, "NEW_ACCOUNT");
    }
}
