package app.ledger.points.model;

import java.io.Serializable;

/**
 * The reward details data that AllRewardsFragment, TelviLiaRewardsFragment read and fill in.
 */
public class RewardDetails implements Serializable {

	public telvilia.detail.TelviLiaDetailDialog detail;

	public telvilia.detail.TelviLiaDetailDialog getDetail() {
		return detail;
	}
}
