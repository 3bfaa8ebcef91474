package app.ledger.statements;

import java.io.Serializable;

/**
 * The statement account list data that StatementsFragment reads and fills in.
 */
public class StatementAccountList implements Serializable {

	public java.util.List<app.ledger.statements.StatementAccount> accounts;
}
