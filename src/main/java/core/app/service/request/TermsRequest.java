package core.app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Records the user's answer to a set of terms. The result comes back as request 4.
 */
public class TermsRequest extends SamiCall<ImageResponse> {

    /** The terms answered, e.g. "globaltc". */
    public final String termsType;

    /** The answer, "true" or "false". */
    public final String accepted;


    public TermsRequest(String termsType, String accepted) {
        super(4);
        this.termsType = termsType;
        this.accepted = accepted;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("type", termsType);
        params.put("accepted", accepted);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("acceptterms", params), false);
        return SessionParams.withText(response);
    }
}
