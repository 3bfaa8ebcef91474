package app.service.request;

import app.core.model.response.ImageResponse;
import app.ledger.scheduled.query.ScheduledTransaction;

import java.util.Map;

/**
 * Sends a new transfer between the user's own accounts: from and to account numbers, amount,
 * date, kind and note. The result comes back as request 2, with the server's message as its text and the transfer.
 */
public class CreateTransferCall extends EndpointCall {

    /** The transfer sent. */
    public final ScheduledTransaction transfer;


    public CreateTransferCall(ScheduledTransaction transfer) {
        this(transfer, "createtransfer");
    }


    protected CreateTransferCall(ScheduledTransaction transfer, String endpoint) {
        super(2, endpoint, true);
        this.transfer = transfer;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("fromaccount", transfer.fromAccount.getAccountNumber());
        params.put("toaccount", transfer.toAccount.getAccountNumber());
        params.put("amount", SessionParams.text(transfer.amount));
        params.put("date", SessionParams.text(transfer.startDate));
        if (transfer.type != null) {
            params.put("type", transfer.type);
        }
        if (transfer.description != null) {
            params.put("note", transfer.description);
        }
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        response.extras.putSerializable("com.dortevik.extra.TRANSFER", transfer);
        return response;
    }
}
