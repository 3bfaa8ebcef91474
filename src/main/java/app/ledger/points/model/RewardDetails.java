package app.ledger.points.model;

import java.io.Serializable;

/**
 * RewardDetails for AllRewardsFragment, TelviLiaRewardsFragment.
 */
public class RewardDetails implements Serializable {

	private telvilia.detail.TelviLiaDetailDialog detail;

	public telvilia.detail.TelviLiaDetailDialog getDetail() {
		return detail;
	}
}
