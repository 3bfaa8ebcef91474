package app.service.request;

import app.data.model.a2a.ExternalTransfer;

/**
 * Cancels a scheduled transfer between accounts by its id. The result comes back as request 4.
 */
public class CancelTransferRequest extends IdCall {

    public CancelTransferRequest(ExternalTransfer transfer) {
        super(4, "cancelexternaltransfer", "transferid", transfer.id, true);
    }
}
