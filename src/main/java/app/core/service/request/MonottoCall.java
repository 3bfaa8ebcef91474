package app.core.service.request;

import app.core.service.call.BaseCall;

/**
 * Asks for the single sign-on data of the savings feature. The result comes back as request 3.
 */
public class MonottoCall extends BaseCall {

    public MonottoCall() {
        super(3, "MONOTTO");
    }
}
