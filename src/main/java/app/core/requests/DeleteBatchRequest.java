package app.core.requests;

import app.service.request.EndpointCall;

import java.util.Map;

/**
 * Deletes a small business payment batch. The result comes back as request 27.
 */
public class DeleteBatchRequest extends EndpointCall {

    /** The originator id of the batch. */
    public final String originatorId;


    public DeleteBatchRequest(String originatorId) {
        super(27, "smallbusiness_deletebatch", true);
        this.originatorId = originatorId;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("originatorid", originatorId);
    }
}
