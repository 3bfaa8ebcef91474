package core.app.service.request;

import app.service.request.EndpointCall;

import java.util.Map;

/**
 * Records the user's answer to a set of terms. The result comes back as request 4.
 */
public class TermsRequest extends EndpointCall {

    /** The terms answered, e.g. "globaltc". */
    public final String termsType;

    /** The answer, "true" or "false". */
    public final String accepted;


    public TermsRequest(String termsType, String accepted) {
        super(4, "acceptterms", false);
        this.termsType = termsType;
        this.accepted = accepted;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("type", termsType);
        params.put("accepted", accepted);
    }
}
