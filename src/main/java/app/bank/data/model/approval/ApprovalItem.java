package app.bank.data.model.approval;

import java.io.Serializable;

/**
 * The approval item data that HtmlDetailAdapter reads and fills in.
 */
public class ApprovalItem implements Serializable {

	public String content;
}
