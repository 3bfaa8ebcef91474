package app.core.services.calls;

import app.sami.SamiCall;

/**
 * Runs a screen's calls; implemented by {@link app.sami.DepositPresenter}.
 */
public interface CallManager {

    /**
     * Runs a call with its progress dialog; its result comes back to the screen.
     *
     * @param call the call
     */
    void execute(SamiCall call);
}
