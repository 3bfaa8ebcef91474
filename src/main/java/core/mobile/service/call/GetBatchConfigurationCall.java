package core.mobile.service.call;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;
import core.mobile.common.model.batch.Batch;

import java.util.Map;

/**
 * Loads the items of a small business batch. The result comes back as request 25 with the batch
 * in its extras.
 */
public class GetBatchConfigurationCall extends SamiCall<ImageResponse> {

    /** The batch. */
    public final Batch batch;


    public GetBatchConfigurationCall(Batch batch) {
        super(25);
        this.batch = batch;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("batchid", SessionParams.text(batch.id));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("smallbusiness_batch", params), false);
        return SessionParams.withText(response);
    }
}
