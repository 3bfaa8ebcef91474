package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * A call that sends its fields to an endpoint; the result comes back under the request code given.
 * A subclass puts its fields and, where it needs to, reads the answer.
 */
public abstract class EndpointCall extends SamiCall<ImageResponse> {

    /** The endpoint the call goes to. */
    private final String endpoint;

    /** Whether the server's message is shown on success too (an update, not a load). */
    private final boolean update;


    protected EndpointCall(int requestCode, String endpoint, boolean update) {
        super(requestCode);
        this.endpoint = endpoint;
        this.update = update;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        put(params);

        return SessionParams.withText(read(new ImageResponse(ServerCall.request(endpoint, params), update)));
    }


    /** Puts the call's own fields; here there are none. */
    protected void put(Map<String, String> params) {
    }


    /** Reads the answer before the screen gets it; here it is handed on as it is. */
    protected ImageResponse read(ImageResponse response) {
        return response;
    }
}
