package app.core.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Loads the details page of an approval request. The result comes back as request 3 with the
 * page's HTML as its text.
 */
public class ApprovalDetailsRequest extends SamiCall<ImageResponse> {

    /** The approval request. */
    public final String requestId;


    public ApprovalDetailsRequest(String requestId) {
        super(3);
        this.requestId = requestId;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("requestid", requestId);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("approvaldetails", params), false);

        if (response.isSuccess()) {
            response.extras.putString(android.content.Intent.EXTRA_TEXT, response.body());
            return response;
        }
        return SessionParams.withText(response);
    }
}
