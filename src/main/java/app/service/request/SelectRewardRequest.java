package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.ledger.points.model.RewardDetails;
import app.ledger.points.model.Reward;
import app.sami.SamiCall;

import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads the details of a reward from the catalog. The result comes back as request 4.
 */
public class SelectRewardRequest extends SamiCall<ImageResponse> {

    /** The reward. */
    public final Reward reward;


    public SelectRewardRequest(Reward reward) {
        super(4);
        this.reward = reward;
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("rewardid", SessionParams.text(reward.getId()));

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
