package app.core.service.request;

import app.core.service.call.BaseCall;

/**
 * Asks for the single sign-on data of bill pay. The result comes back as request 2.
 */
public class BillPayCall extends BaseCall {

    public BillPayCall() {
        super(2, "BILLPAY");
    }
}
