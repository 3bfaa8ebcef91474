package app.bank.data.model.approval;

import java.io.Serializable;

/**
 * ApprovalItem for HtmlDetailAdapter.
 */
public class ApprovalItem implements Serializable {

	public String content;
}
