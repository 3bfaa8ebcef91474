package app.platform.service.calls;

/**
 * Loads the person to person payment history. The result comes back as request 21.
 */
public class LoadPaymentHistoryCall extends LoadPersonToPersonCall {

    public LoadPaymentHistoryCall() {
        super(21, "p2p_history");
    }
}
