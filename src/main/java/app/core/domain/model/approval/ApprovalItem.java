package app.core.domain.model.approval;

import java.io.Serializable;

/**
 * ApprovalItem for ApprovalDetailsActivity.
 */
public class ApprovalItem implements Serializable {

	public String actions;

	private String requestId;

	public String getRequestId() {
		return requestId;
	}
}
