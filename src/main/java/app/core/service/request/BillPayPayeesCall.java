package app.core.service.request;

import app.core.service.call.BaseCall;

/**
 * Asks for the single sign-on data of the bill pay payees. The result comes back as request 4.
 */
public class BillPayPayeesCall extends BaseCall {

    public BillPayPayeesCall() {
        super(4, "BILLPAY_PAYEES");
    }
}
