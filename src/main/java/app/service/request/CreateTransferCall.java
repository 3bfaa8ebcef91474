package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.ledger.scheduled.query.ScheduledTransaction;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Sends a new transfer between the user's own accounts: from and to account numbers, amount,
 * date, kind and note. The result comes back as request 2, with the server's message as its text and the transfer.
 */
public class CreateTransferCall extends SamiCall<ImageResponse> {

    /** The transfer sent. */
    public final ScheduledTransaction transfer;

    /** The server's endpoint that takes it. */
    private final String endpoint;


    public CreateTransferCall(ScheduledTransaction transfer) {
        this(transfer, "createtransfer");
    }


    protected CreateTransferCall(ScheduledTransaction transfer, String endpoint) {
        super(2);
        this.transfer = transfer;
        this.endpoint = endpoint;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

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

        final ImageResponse response = new ImageResponse(
                ServerCall.request(endpoint, params), true);
        response.extras.putSerializable("com.dortevik.extra.TRANSFER", transfer);
        return SessionParams.withText(response);
    }
}
