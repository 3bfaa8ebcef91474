package app.service.request;

import app.data.model.a2a.ExternalTransfer;

import java.util.Map;

/**
 * Cancels a scheduled transfer between accounts. The result comes back as request 4.
 */
public class CancelTransferRequest extends EndpointCall {

    /** The transfer to cancel. */
    public final ExternalTransfer transfer;


    public CancelTransferRequest(ExternalTransfer transfer) {
        super(4, "cancelexternaltransfer", true);
        this.transfer = transfer;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("transferid", SessionParams.text(transfer.id));
    }
}
