package core.app.sami;

import app.core.model.response.ImageResponse;

/**
 * Receives the result of a call run in the background by the SMART Text worker.
 *
 * @param <T> the call's response type
 */
public interface SamiResultReceiver<T extends ImageResponse> {

    /**
     * The call ran; runs on the worker's thread.
     *
     * @param response the call's response
     */
    void onResult(T response);

    /** The call could not run this time (no login, or it failed); clean up. */
    void onFinished();
}
