package app.platform.service.calls;

/**
 * Loads the person to person payees. The result comes back as request 22.
 */
public class LoadPayeesCall extends LoadPersonToPersonCall {

    public LoadPayeesCall() {
        super(22, "p2p_payees");
    }
}
