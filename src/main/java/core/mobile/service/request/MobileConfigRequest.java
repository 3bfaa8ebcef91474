package core.mobile.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Loads the mobile configuration of the user's segment. The result comes back as request 1007.
 */
public class MobileConfigRequest extends SamiCall<ImageResponse> {

    /** The user's segment, or null. */
    public final String segment;


    public MobileConfigRequest(String segment) {
        super(1007);
        this.segment = segment;
        errorCode = 101;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        if (segment != null) {
            params.put("segment", segment);
        }

        final ImageResponse response = new ImageResponse(
                ServerCall.request("mobileconfig", params), false);
        return SessionParams.withText(response);
    }
}
