package app.data.network;

import app.core.model.response.ImageResponse;

import java.util.Map;

/**
 * A server answer together with the parameters of the request it answers, so a flow that takes
 * the answer over can send the request again.
 */
public class ServerResponse extends ImageResponse {

    /** The parameters the request was sent with. */
    public final Map<String, String> params;


    public ServerResponse(ImageResponse response, Map<String, String> params) {
        super(response);
        this.params = params;
    }
}
