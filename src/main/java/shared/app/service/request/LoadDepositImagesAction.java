package shared.app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Loads the images attached to a deposit. The result comes back as request 1.
 */
public class LoadDepositImagesAction extends SamiCall<ImageResponse> {

    /** The deposit. */
    public final String depositId;


    public LoadDepositImagesAction(String depositId) {
        super(1);
        this.depositId = depositId;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("depositid", depositId);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("depositimages", params), false);
        return SessionParams.withText(response);
    }
}
