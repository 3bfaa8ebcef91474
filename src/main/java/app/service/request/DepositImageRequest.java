package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the front and back images of a deposit. The body of the result holds them under "F" and
 * "B". The result comes back as request 7607.
 */
public class DepositImageRequest extends SamiCall<ImageResponse> {

    /** The deposit image. */
    public final String imageId;


    public DepositImageRequest(String imageId) {
        super(7607);
        this.imageId = imageId;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("imageid", imageId);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("depositimage", params), false);
        return SessionParams.withText(response);
    }
}
