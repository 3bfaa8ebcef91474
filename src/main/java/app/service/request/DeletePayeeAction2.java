package app.service.request;

import app.core.model.account.Account;

/**
 * Deletes a bill pay payee. The result comes back as request 102.
 */
public class DeletePayeeAction2 extends IdCall {

    /** The payee to delete. */
    public final Account payee;


    public DeletePayeeAction2(Account payee) {
        super(102, "billpay_deletepayee", "payeeid", payee.getPayeeId(), true);
        this.payee = payee;
    }
}
