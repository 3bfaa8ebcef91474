package app.sami;

import app.core.model.response.ImageResponse;
import app.core.params.api.ApiRequest;

/**
 * One call to the bank server. A subclass builds its parameters and sends them through
 * {@link app.core.net.ServerCall} in {@link #buildResult(ApiRequest)}; a {@link DepositPresenter}
 * runs it off the main thread and hands the response back on the main thread.
 *
 * @param <T> the response type
 */
public abstract class SamiCall<T extends ImageResponse> {

    /** Identifies the call; results come back to the screens under this request code. */
    public final int id;

    /** Id of the progress dialog shown while the call runs (101 to 108). */
    public int errorCode;

    /** When set (not 0), the progress dialog id used instead of {@link #errorCode}. */
    public int compoundCode;

    /** When set (not 0), the progress dialog id used instead of {@link #errorCode}. */
    public int requestCode;


    /**
     * @param id the request code under which the result is reported
     */
    public SamiCall(int id) {
        this.id = id;
    }


    /** @return the request code the screen gets the result under */
    public int getRequestCode() {
        return id;
    }


    /** @return the id of the progress dialog shown while the call runs */
    public int getProgressDialogId() {
        return compoundCode != 0 ? compoundCode : requestCode != 0 ? requestCode : errorCode;
    }


    /**
     * Sends the request and builds the response. Runs on a background thread.
     *
     * @param apiRequest the fields shared by every request of this run
     * @return the response
     */
    public abstract T buildResult(ApiRequest apiRequest) throws Exception;


    /**
     * Runs after {@link #buildResult(ApiRequest)} on the same thread, with its response.
     *
     * @param result the response
     */
    public void afterResponse(T result) throws Exception {
    }


    /**
     * Runs the call on the current thread: builds the response, then runs
     * {@link #afterResponse(ImageResponse)}.
     *
     * @return the response
     */
    public T call() throws Exception {
        final T result = buildResult(new ApiRequest());
        afterResponse(result);
        return result;
    }
}
