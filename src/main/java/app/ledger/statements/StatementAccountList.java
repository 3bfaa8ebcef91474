package app.ledger.statements;

import java.io.Serializable;

/**
 * StatementAccountList for StatementsFragment.
 */
public class StatementAccountList implements Serializable {

	public java.util.List<app.ledger.statements.StatementAccount> accounts;
}
