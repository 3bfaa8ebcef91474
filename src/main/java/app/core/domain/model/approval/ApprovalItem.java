package app.core.domain.model.approval;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The approval item data that ApprovalDetailsActivity reads and fills in.
 */
public class ApprovalItem implements Serializable {

	/** One action the approver can take, shown on a button. */
	public static class Action implements Serializable {

		public String label;
	}

	public List<Action> actions = new ArrayList<>();

	public String requestId;

	/** What the request is about, as the approvals list shows it. */
	public String title;

	@Override
	public String toString() {
		return title;
	}

	public String getRequestId() {
		return requestId;
	}
}
