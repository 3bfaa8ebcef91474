package app.ledger.points.model;

import java.io.Serializable;

/**
 * Reward for AllRewardsFragment, TelviLiaRewardsFragment.
 */
public class Reward implements Serializable {

	private int points;

	private String id;

	public int getPoints() {
		return points;
	}

	public String getId() {
		return id;
	}
}
