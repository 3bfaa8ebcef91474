package app.ledger.statements;

import java.io.Serializable;

/**
 * The statement account data that StatementsFragment reads and fills in.
 */
public class StatementAccount implements Serializable {

	public String accountId;

	public String nickname;

	public boolean expanded;

	public java.util.ArrayList<app.ledger.statements.Statement> statements;
}
