package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Loads the details of a reward. The result comes back as request 5.
 */
public class RewardDetailRequest extends SamiCall<ImageResponse> {

    /** The reward. */
    public final String rewardId;


    public RewardDetailRequest(String rewardId) {
        super(5);
        this.rewardId = rewardId;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("rewardid", rewardId);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("buzzpointsrewarddetails", params), false);
        return SessionParams.withText(response);
    }
}
