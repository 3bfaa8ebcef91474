package app.core.domain.model.approval;

import java.io.Serializable;

/**
 * The approval item data that ApprovalDetailsActivity reads and fills in.
 */
public class ApprovalItem implements Serializable {

	public String actions;

	public String requestId;

	public String getRequestId() {
		return requestId;
	}
}
