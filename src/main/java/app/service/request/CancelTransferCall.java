package app.service.request;

import app.client.feature.ledger.id.FrequencyId;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Cancels a scheduled transfer, or the whole series it belongs to. The result comes back as
 * request 3.
 */
public class CancelTransferCall extends SamiCall<ImageResponse> {

    /** The reference of the scheduled transfer. */
    public final FrequencyId scheduleRef;

    /** Whether the whole series is cancelled. */
    public final boolean cancelSeries;


    public CancelTransferCall(FrequencyId scheduleRef, boolean cancelSeries) {
        super(3);
        this.scheduleRef = scheduleRef;
        this.cancelSeries = cancelSeries;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("scheduleref", SessionParams.text(scheduleRef));
        params.put("series", String.valueOf(cancelSeries));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("canceltransfer", params), true);
        return SessionParams.withText(response);
    }
}
