package app.core.feature.deposit.callback;

/**
 * Told when the encoding of a captured check image starts.
 */
public interface DepositCallback {

    void onTaskStarted();


    /** The callback used when nobody listens: does nothing. */
    enum Default implements DepositCallback {
        INSTANCE;

        @Override
        public void onTaskStarted() {
        }
    }
}
