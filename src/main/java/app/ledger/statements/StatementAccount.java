package app.ledger.statements;

import java.io.Serializable;

/**
 * StatementAccount for StatementsFragment.
 */
public class StatementAccount implements Serializable {

	public String accountId;

	public String nickname;

	public boolean expanded;

	public java.util.ArrayList<app.ledger.statements.Statement> statements;
}
