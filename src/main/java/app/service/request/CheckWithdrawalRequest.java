package app.service.request;

/**
 * Asks for a check withdrawal. The result comes back as request 4376.
 */
public class CheckWithdrawalRequest extends EndpointCall {

    public CheckWithdrawalRequest() {
        super(4376, "checkwithdrawal", false);
        errorCode = 102;
    }
}
