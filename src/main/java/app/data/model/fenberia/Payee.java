package app.data.model.fenberia;

import java.io.Serializable;

/**
 * The payee data that PaymentsTabFragment reads and fills in.
 */
public class Payee extends app.core.service.model.retailplus.Payee implements Serializable {

	public String id;

	/** The name shown in the lists. */
	public String name;

	public Payee() {
	}

	/** A batch shown as a list row: its id (what deleting it sends) and its name. */
	public Payee(core.mobile.common.model.batch.Batch batch) {
		this.id = batch.id;
		this.name = batch.name;
		this.batch = true;
		this.batchDetails = new BatchDetails();
		this.batchDetails.batchId = batch.id;
	}
}
