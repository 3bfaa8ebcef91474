package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Starts opening a new account. The result comes back as request 4375.
 */
public class NewAccountRequest extends SamiCall<ImageResponse> {

    /** The endpoint the call goes to. */
    private final String endpoint;


    public NewAccountRequest() {
        this("newaccount");
    }


    /** Asks the endpoint given for its form. */
    protected NewAccountRequest(String endpoint) {
        super(4375);
        this.endpoint = endpoint;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request(endpoint, params), false);
        return SessionParams.withText(EFormRequest.withForm(response));
    }
}
