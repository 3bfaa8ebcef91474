package app.core.service.request;

import app.core.model.domain.transfer.ExternalTransfer;
import app.core.model.response.ImageResponse;
import app.service.request.EndpointCall;
import app.service.request.SessionParams;
import com.dortevik.App;

import java.util.Map;

/**
 * Sends a transfer to or from an external account, or the changes to a scheduled one (when the
 * transfer has an id). The result comes back as request 27.
 */
public class SubmitExternalTransferRequest extends EndpointCall {

    /** The transfer sent. */
    public final ExternalTransfer transfer;

    public SubmitExternalTransferRequest(ExternalTransfer transfer) {
        super(27, transfer.id == null ? "a2a_submittransfer" : "a2a_updatetransfer", true);
        this.transfer = transfer;
        errorCode = 107;
    }

    @Override
    protected void put(Map<String, String> params) {
        if (transfer.id != null) {
            params.put("transferid", transfer.id);
        }
        params.put("fromid", SessionParams.text(transfer.fromId));
        params.put("fromnumber", SessionParams.text(transfer.fromNumber));
        params.put("toaccount", transfer.toAccount == null ? null : transfer.toAccount.id);
        params.put("servicetype", SessionParams.text(transfer.serviceType));
        params.put("amount", SessionParams.text(transfer.amount));
        params.put("date", SessionParams.text(transfer.startDate));
        params.put("frequency", SessionParams.text(transfer.frequencyId));
        params.put("occurrences", SessionParams.text(transfer.occurrenceCountText));
        params.put("memo", SessionParams.text(transfer.memo));
    }

    @Override
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            // The transfers screen loads its lists again when it shows next.
            App.instance.getConfig().accountToAccount.needsRefresh = true;
        }
        return response;
    }
}
