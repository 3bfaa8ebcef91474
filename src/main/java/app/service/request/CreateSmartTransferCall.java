package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.ledger.scheduled.query.ScheduledTransaction;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Sends a new smart (sweep) transfer: from and to account numbers, the amount and the first date.
 * The result comes back as request 2, with the server's message as its text.
 */
public class CreateSmartTransferCall extends SamiCall<ImageResponse> {

    /** The smart transfer sent. */
    public final ScheduledTransaction transfer;


    public CreateSmartTransferCall(ScheduledTransaction transfer) {
        super(2);
        this.transfer = transfer;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("fromaccount", transfer.fromAccount.getAccountNumber());
        params.put("toaccount", transfer.toAccount.getAccountNumber());
        params.put("amount", SessionParams.text(transfer.amount));
        params.put("date", SessionParams.text(transfer.startDate));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("createsmarttransfer", params), true);
        return SessionParams.withText(response);
    }
}
