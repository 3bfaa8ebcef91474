package app.sami;

/**
 * Told when a {@link DepositPresenter} starts a call and when it has delivered its result, so the
 * screen can keep its progress dialog up meanwhile.
 */
public interface SamiCallbackListener extends SamiCallHost {

    /**
     * A call started.
     *
     * @param callId the call's id
     * @param progressDialogId the id of the progress dialog to show
     */
    void onCallStarted(int callId, int progressDialogId);

    /** A started call delivered its result. Exactly one per {@link #onCallStarted(int, int)}. */
    void onFinished();
}
