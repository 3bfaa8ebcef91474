package app.core.requests;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Deletes a small business payment batch. The result comes back as request 27.
 */
public class DeleteBatchRequest extends SamiCall<ImageResponse> {

    /** The originator id of the batch. */
    public final String originatorId;


    public DeleteBatchRequest(String originatorId) {
        super(27);
        this.originatorId = originatorId;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("originatorid", originatorId);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("smallbusiness_deletebatch", params), true);
        return SessionParams.withText(response);
    }
}
