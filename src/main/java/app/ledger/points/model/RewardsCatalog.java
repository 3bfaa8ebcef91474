package app.ledger.points.model;

import java.io.Serializable;

/**
 * RewardsCatalog for AllRewardsFragment.
 */
public class RewardsCatalog implements Serializable {

	private java.util.List<app.ledger.points.model.Reward> availableRewards;

	private java.util.List<app.ledger.points.model.Reward> purchasedRewards;

	private java.util.List<app.ledger.points.model.Reward> redeemedRewards;

	public java.util.List<app.ledger.points.model.Reward> getAvailableRewards() {
		return availableRewards;
	}

	public java.util.List<app.ledger.points.model.Reward> getPurchasedRewards() {
		return purchasedRewards;
	}

	public java.util.List<app.ledger.points.model.Reward> getRedeemedRewards() {
		return redeemedRewards;
	}
}
