package app.ledger.points.model;

import java.io.Serializable;

/**
 * The reward details data that AllRewardsFragment, TelviLiaRewardsFragment read and fill in.
 */
public class RewardDetails implements Serializable {

	/** The reward's description, which the detail dialog shows. */
	public String detail;

	public String getDetail() {
		return detail;
	}
}
