package core.mobile.common.model.batch;

import java.io.Serializable;

/**
 * Batch for FenbeRiaConfirmBatch.
 */
public class Batch implements Serializable {

	public java.util.List<core.mobile.common.model.batch.BatchItem> items;

	public String creditTotal;

	public String debitTotal;

	public String name;

	public String description;

	public String type;

	public String id;

	public String companyId;

	public String effectiveDate;
}
