package app.core.services.remote;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.service.request.SessionParams;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * One operation sent to the server for a target (e.g. a card). Calling it sends the operation and
 * keeps the answer; it blocks, so it runs off the main thread.
 */
public class ServiceRequest implements Callable<ServiceRequest> {

    /** The endpoint name. */
    public final String operation;

    /** The operation's own parameters. */
    public final Map<String, String> payload;

    /** What the operation acts on, e.g. a card's title. */
    public final String target;

    /** The answer, once sent. */
    public ImageResponse response;


    public ServiceRequest(String operation, Map<String, String> payload, String target) {
        this.operation = operation;
        this.payload = payload;
        this.target = target;
    }


    /**
     * Sends the operation with the session parameters.
     *
     * @return this request, with its answer
     */
    @Override
    public ServiceRequest call() {
        final Map<String, String> params = SessionParams.session();

        params.putAll(payload);

        response = new ImageResponse(ServerCall.request(operation, params), true);
        return this;
    }


    /** @return whether the operation was sent and succeeded */
    public boolean isSuccessful() {
        return response != null && response.isSuccess();
    }


    /** @return the server's message about the operation, or null */
    public String getMessage() {
        return response != null ? response.getMessage() : null;
    }
}
