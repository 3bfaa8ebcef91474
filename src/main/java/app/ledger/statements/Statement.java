package app.ledger.statements;

import java.io.Serializable;

/**
 * The statement data that StatementsFragment reads and fills in.
 */
public class Statement implements Serializable {

	public String title;

	public byte[] data;

	public String reference;

	public String type;

	public String url;

	public String id;

	public String getId() {
		return id;
	}
}
