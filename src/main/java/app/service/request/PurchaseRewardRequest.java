package app.service.request;

import app.ledger.points.model.Reward;

import java.util.Map;

/**
 * Buys a reward with buzz points. The result comes back as request 6.
 */
public class PurchaseRewardRequest extends EndpointCall {

    /** The reward bought. */
    public final Reward reward;


    public PurchaseRewardRequest(Reward reward) {
        super(6, "buzzpointspurchasereward", true);
        this.reward = reward;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("rewardid", SessionParams.text(reward.getId()));
        params.put("points", String.valueOf(reward.getPoints()));
    }
}
