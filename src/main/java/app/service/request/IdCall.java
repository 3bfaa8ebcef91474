package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * A call that names one thing by its id: it sends the id under the parameter name given to the
 * endpoint given, and the result comes back under the request code given.
 */
public class IdCall extends SamiCall<ImageResponse> {

    /** The endpoint the call goes to. */
    private final String endpoint;

    /** The parameter the id goes under. */
    private final String name;

    /** The id sent. */
    private final Object id;

    /** Whether the server's message is shown on success too (an update, not a load). */
    private final boolean update;


    public IdCall(int requestCode, String endpoint, String name, Object id, boolean update) {
        super(requestCode);
        this.endpoint = endpoint;
        this.name = name;
        this.id = id;
        this.update = update;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put(name, SessionParams.text(id));

        return SessionParams.withText(read(new ImageResponse(ServerCall.request(endpoint, params), update)));
    }


    /** Reads the answer before the screen gets it; here it is handed on as it is. */
    protected ImageResponse read(ImageResponse response) {
        return response;
    }
}
