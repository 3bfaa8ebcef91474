/*
 * Holds a catalog response split into available, purchased and redeemed rewards. Each getter
 * returns its field itself, so it is null until filled and changes made through it show here.
 */
package app.ledger.points.model;

import java.io.Serializable;

/**
 * The rewards catalog data that AllRewardsFragment reads and fills in.
 */
public class RewardsCatalog implements Serializable {

	public java.util.List<app.ledger.points.model.Reward> availableRewards;

	public java.util.List<app.ledger.points.model.Reward> purchasedRewards;

	public java.util.List<app.ledger.points.model.Reward> redeemedRewards;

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
