package app.core.services.remote;

import java.util.Map;

/**
 * Told when a {@link ServiceRequest} is sent and when its answer is in, to show progress meanwhile.
 */
public interface ServiceProgressListener {

    /**
     * @param operation the endpoint name
     * @param payload the operation's parameters
     */
    void onRequestStarted(String operation, Map<String, String> payload);

    void onRequestFinished();
}
