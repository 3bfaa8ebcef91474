package app.sami;

import android.os.Bundle;

/**
 * The activity hosting a fragment's {@link DepositPresenter}. It receives the results of calls
 * whose fragment is no longer attached.
 */
public interface SamiHost {

    /**
     * A call's result.
     *
     * @param requestCode the call's id
     * @param resultCode 200 for success, 201 for failure
     * @param data the result's extras; on failure {@code Intent.EXTRA_TEXT} holds the message
     */
    void onBundleResult(int requestCode, int resultCode, Bundle data);
}
