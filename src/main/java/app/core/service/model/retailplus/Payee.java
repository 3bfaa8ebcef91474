package app.core.service.model.retailplus;

import java.io.Serializable;

/**
 * The payee data that FenbeRiaCreatePayee reads and fills in.
 */
public class Payee implements Serializable {

	public boolean batch;

	public BatchDetails batchDetails;

	public String payeeId;

	public String businessId;

	public String payeeName;

	public String payeeType;

	public String referenceId;

	public String email;

	public String street1;

	public String street2;

	public String city;

	public String state;

	public String postalCode;

	public String accountNumber;

	public String accountType;

	public String routingNumber;

	public boolean ach;

	public boolean wire;

	public String achPurpose;

	public String achCategory;

	/** The batch a batch payee belongs to. */
	public static class BatchDetails implements Serializable {
		public String batchId;
	}
}
