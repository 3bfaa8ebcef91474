package app.core.service.request;

import app.core.domain.model.approval.ApprovalItem;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Approves or declines an approval request with its first or second action. The result comes back
 * as request 2.
 */
public class ApprovalSubmitRequest extends SamiCall<ImageResponse> {

    /** The approval request. */
    public final ApprovalItem item;

    /** Whether the first action was chosen. */
    public final boolean primary;


    public ApprovalSubmitRequest(ApprovalItem item, boolean primary) {
        super(2);
        this.item = item;
        this.primary = primary;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("requestid", item.getRequestId());
        params.put("action", primary ? "primary" : "secondary");

        final ImageResponse response = new ImageResponse(
                ServerCall.request("approvalsubmit", params), true);
        return SessionParams.withText(response);
    }
}
