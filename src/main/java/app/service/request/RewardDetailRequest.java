package app.service.request;

import app.core.model.response.ImageResponse;
import app.ledger.points.model.RewardDetails;

import lombok.SneakyThrows;

import org.json.JSONObject;

/**
 * Loads the details of a reward. The result comes back as request 5.
 */
public class RewardDetailRequest extends IdCall {

    /** The reward. */
    public final String rewardId;


    public RewardDetailRequest(String rewardId) {
        this(5, rewardId);
    }


    /** Loads the reward's details as the request given. */
    protected RewardDetailRequest(int requestCode, String rewardId) {
        super(requestCode, "buzzpointsrewarddetails", "rewardid", rewardId, false);
        this.rewardId = rewardId;
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            final RewardDetails details = new RewardDetails();
            details.detail = new JSONObject(response.body()).optString("description", null);
            response.extras.putSerializable("com.dortevik.intent.extra.BUZZ_POINTS_REWARD_DETAILS", details);
        }
        return response;
    }
}
