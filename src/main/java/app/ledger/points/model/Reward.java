package app.ledger.points.model;

import java.io.Serializable;

/**
 * The reward data that AllRewardsFragment, TelviLiaRewardsFragment read and fill in.
 */
public class Reward implements Serializable {

	public int points;

	public String id;

	/** What the reward is, as the lists show it. */
	public String name;

	public int getPoints() {
		return points;
	}

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return name;
	}
}
