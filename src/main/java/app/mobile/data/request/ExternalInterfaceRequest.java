package app.mobile.data.request;

import app.service.request.BillPayNavigationAction;

/**
 * Asks for the single sign-on data of an external interface. The result comes back as request
 * 1003 with the data under "EXTRA_SSO_DATA".
 */
public class ExternalInterfaceRequest extends BillPayNavigationAction {

    /** The external interface. */
    public final String interfaceId;


    public ExternalInterfaceRequest(String interfaceId) {
        super(1003, "externalinterface", "interfaceid", interfaceId);
        this.interfaceId = interfaceId;
    }
}
