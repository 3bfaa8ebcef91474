package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.ledger.points.model.Reward;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Buys a reward with buzz points. The result comes back as request 6.
 */
public class PurchaseRewardRequest extends SamiCall<ImageResponse> {

    /** The reward bought. */
    public final Reward reward;


    public PurchaseRewardRequest(Reward reward) {
        super(6);
        this.reward = reward;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("rewardid", SessionParams.text(reward.getId()));
        params.put("points", String.valueOf(reward.getPoints()));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("buzzpointspurchasereward", params), true);
        return SessionParams.withText(response);
    }
}
