package app.service.request;

/**
 * Asks for the page where a bill pay payee is added. The result comes back as request 6.
 */
public class AddPayeeRequest extends EndpointCall {

    public AddPayeeRequest() {
        super(6, "billpay_addpayee", false);
        errorCode = 104;
    }
}
