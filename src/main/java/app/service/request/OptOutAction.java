package app.service.request;

import app.core.model.response.ImageResponse;

/**
 * Opts the user out of the FICO score. The result comes back as request 2 with the server text
 * under the opt-out message.
 */
public class OptOutAction extends EndpointCall {

    public OptOutAction() {
        super(2, "ficooptout", true);
        errorCode = 104;
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        response.extras.putString("com.dortevik.intent.extra.fico.OPTOUT_MESSAGE", response.getMessage());
        return response;
    }
}
