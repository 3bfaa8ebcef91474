package app.service.request;

import app.core.model.response.ImageResponse;

/**
 * Starts opening a new account. The result comes back as request 4375.
 */
public class NewAccountRequest extends EndpointCall {

    public NewAccountRequest() {
        this("newaccount");
    }


    /** Asks the endpoint given for its form. */
    protected NewAccountRequest(String endpoint) {
        super(4375, endpoint, false);
        errorCode = 102;
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        return EFormRequest.withForm(response);
    }
}
