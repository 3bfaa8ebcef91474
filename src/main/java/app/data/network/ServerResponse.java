package app.data.network;

import app.core.model.response.ImageResponse;

import java.util.Map;

/**
 * A server answer together with the parameters a flow that takes the answer over carries on with
 * (the call manager passes the answer's fields: a 209 answer's "initial_params" names the session
 * that waits for the code).
 */
public class ServerResponse extends ImageResponse {

    /** The parameters the flow carries on with. */
    public final Map<String, String> params;


    public ServerResponse(ImageResponse response, Map<String, String> params) {
        super(response);
        this.params = params;
    }
}
