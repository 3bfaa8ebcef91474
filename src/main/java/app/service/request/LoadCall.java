package app.service.request;

import app.core.model.response.ImageResponse;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * A call that loads from an endpoint: the server's message shows on failure only, and a successful
 * answer's JSON body is read before the screen gets it. The result comes back under the request
 * code given.
 */
public abstract class LoadCall extends EndpointCall {

    protected LoadCall(int requestCode, String endpoint) {
        super(requestCode, endpoint, false);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            read(new JSONObject(response.body()), response);
        }
        return response;
    }


    /** Reads a successful answer's body into what the screens read: the config or the response's extras. */
    protected abstract void read(JSONObject body, ImageResponse response) throws Exception;
}
