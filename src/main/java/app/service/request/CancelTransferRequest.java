package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.data.model.a2a.ExternalTransfer;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Cancels a scheduled transfer between accounts. The result comes back as request 4.
 */
public class CancelTransferRequest extends SamiCall<ImageResponse> {

    /** The transfer to cancel. */
    public final ExternalTransfer transfer;


    public CancelTransferRequest(ExternalTransfer transfer) {
        super(4);
        this.transfer = transfer;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("transferid", SessionParams.text(transfer.id));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("cancelexternaltransfer", params), true);
        return SessionParams.withText(response);
    }
}
