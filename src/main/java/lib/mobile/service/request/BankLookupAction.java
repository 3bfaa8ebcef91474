package lib.mobile.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Looks up the bank of a routing number. The result comes back as request 10.
 */
public class BankLookupAction extends SamiCall<ImageResponse> {

    /** The routing number. */
    public final String routingNumber;


    public BankLookupAction(String routingNumber) {
        super(10);
        this.routingNumber = routingNumber;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("routingnumber", routingNumber);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("banklookup", params), false);
        return SessionParams.withText(response);
    }
}
