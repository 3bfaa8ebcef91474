package app.ledger.points.model;

import java.io.Serializable;

/**
 * The reward data that AllRewardsFragment, TelviLiaRewardsFragment read and fill in.
 */
public class Reward implements Serializable {

	public int points;

	public String id;

	public int getPoints() {
		return points;
	}

	public String getId() {
		return id;
	}
}
