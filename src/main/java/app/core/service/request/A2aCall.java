package app.core.service.request;

import app.core.service.call.BaseCall;

/**
 * Asks for the single sign-on data of transfers between accounts. The result comes back as request 1.
 */
public class A2aCall extends BaseCall {

    public A2aCall() {
        super(1, "A2A");
    }
}
