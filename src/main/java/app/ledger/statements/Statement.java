package app.ledger.statements;

import java.io.Serializable;

/**
 * Statement for StatementsFragment.
 */
public class Statement implements Serializable {

	public String title;

	public String data;

	public String reference;

	public String type;

	public String url;

	private String id;

	public String getId() {
		return id;
	}
}
