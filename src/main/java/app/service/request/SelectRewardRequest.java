package app.service.request;

import app.ledger.points.model.Reward;

/**
 * Loads the details of a reward from the catalog. The result comes back as request 4.
 */
public class SelectRewardRequest extends RewardDetailRequest {

    /** The reward. */
    public final Reward reward;


    public SelectRewardRequest(Reward reward) {
        super(4, SessionParams.text(reward.getId()));
        this.reward = reward;
    }
}
