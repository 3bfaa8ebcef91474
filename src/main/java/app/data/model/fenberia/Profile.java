package app.data.model.fenberia;

import java.io.Serializable;

/**
 * Profile for PaymentsTabFragment.
 */
public class Profile implements Serializable {

	private app.data.model.fenberia.OriginatorIds originatorIds;

	private String batches;

	public Object getPayees() {
		return null;
	}

	public app.data.model.fenberia.OriginatorIds getOriginatorIds() {
		return originatorIds;
	}

	public String getBatches() {
		return batches;
	}
}
