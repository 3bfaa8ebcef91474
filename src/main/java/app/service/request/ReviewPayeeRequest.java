package app.service.request;

import app.banking.data.model.billpay.Payee;

/**
 * Asks for the review page of a bill pay payee. The result comes back as request 6.
 */
public class ReviewPayeeRequest extends IdCall {

    /** The payee reviewed. */
    public final Payee payee;


    public ReviewPayeeRequest(Payee payee) {
        super(6, "billpay_payeedetails", "payeeid", payee.id, false);
        this.payee = payee;
    }
}
