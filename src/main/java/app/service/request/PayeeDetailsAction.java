package app.service.request;

import app.core.model.account.Account;

/**
 * Asks for the details page of a bill pay payee. The result comes back as request 103.
 */
public class PayeeDetailsAction extends IdCall {

    /** The payee shown. */
    public final Account payee;


    public PayeeDetailsAction(Account payee) {
        super(103, "billpay_payeedetails", "payeeid", payee.getPayeeId(), false);
        this.payee = payee;
    }
}
