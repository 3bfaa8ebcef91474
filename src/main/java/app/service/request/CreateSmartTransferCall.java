package app.service.request;

import app.ledger.scheduled.query.ScheduledTransaction;

/**
 * Sends a new smart (sweep) transfer: from and to account numbers, the amount and the first date.
 * The result comes back as request 2, with the server's message as its text.
 */
public class CreateSmartTransferCall extends CreateTransferCall {

    public CreateSmartTransferCall(ScheduledTransaction transfer) {
        super(transfer, "createsmarttransfer");
    }
}
