package app.service.request;

/**
 * Asks for the status of the user's checks. The result comes back as request 4375.
 */
public class CheckStatusRequest extends EndpointCall {

    public CheckStatusRequest() {
        super(4375, "checkstatus", false);
        errorCode = 102;
    }
}
