package app.core.service.request;

import app.service.request.EndpointCall;
import app.core.domain.model.approval.ApprovalItem;

import java.util.Map;

/**
 * Approves or declines an approval request with its first or second action. The result comes back
 * as request 2.
 */
public class ApprovalSubmitRequest extends EndpointCall {

    /** The approval request. */
    public final ApprovalItem item;

    /** Whether the first action was chosen. */
    public final boolean primary;


    public ApprovalSubmitRequest(ApprovalItem item, boolean primary) {
        super(2, "approvalsubmit", true);
        this.item = item;
        this.primary = primary;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("requestid", item.getRequestId());
        params.put("action", primary ? "primary" : "secondary");
    }
}
