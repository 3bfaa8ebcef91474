package core.mobile.common.model.batch;

import java.io.Serializable;

/**
 * The batch data that FenbeRiaConfirmBatch reads and fills in.
 */
public class Batch implements Serializable {

	public java.util.List<core.mobile.common.model.batch.BatchItem> items;

	public java.math.BigDecimal creditTotal;

	public java.math.BigDecimal debitTotal;

	public String name;

	public String description;

	public String type;

	public String id;

	public String companyId;

	public String effectiveDate;
}
