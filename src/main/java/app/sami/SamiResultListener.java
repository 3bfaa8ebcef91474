package app.sami;

import android.os.Bundle;

import app.core.model.response.ImageResponse;

/**
 * A screen that runs calls through a {@link DepositPresenter}: told when each call starts and
 * finishes, and given its result.
 */
public interface SamiResultListener extends SamiCallbackListener {

    /**
     * A call's response, on the main thread. Implementations hand it to
     * {@link ResultDispatcher}, which turns it into {@link #onBundleResult(int, int, Bundle)}.
     *
     * @param call the call
     * @param response its response
     */
    void onCallResult(SamiCall call, ImageResponse response);

    /**
     * A call's result, after {@link SamiHost#onBundleResult(int, int, Bundle)}, for screens that
     * handle results under this name. Does nothing by default.
     *
     * @param requestCode the call's id
     * @param resultCode 200 for success, 201 for failure
     * @param data the result's extras
     */
    default void onResult(int requestCode, int resultCode, Bundle data) {
    }

    /**
     * A call started: by default shows the call's progress dialog through
     * {@link #onError2(int, int)}.
     */
    @Override
    default void onCallStarted(int callId, int progressDialogId) {
        onError2(callId, progressDialogId);
    }

    /**
     * A call started and wants its progress dialog shown.
     *
     * @param callId the call's id
     * @param progressDialogId the id of the progress dialog
     */
    default void onError2(int callId, int progressDialogId) {
    }
}
