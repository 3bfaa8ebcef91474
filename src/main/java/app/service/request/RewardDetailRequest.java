package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.ledger.points.model.RewardDetails;
import app.sami.SamiCall;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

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
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("rewardid", rewardId);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("buzzpointsrewarddetails", params), false);

        if (response.isSuccess()) {
            final RewardDetails details = new RewardDetails();
            details.detail = new JSONObject(response.body()).optString("description", null);
            response.extras.putSerializable("com.dortevik.intent.extra.BUZZ_POINTS_REWARD_DETAILS", details);
        }
        return SessionParams.withText(response);
    }
}
