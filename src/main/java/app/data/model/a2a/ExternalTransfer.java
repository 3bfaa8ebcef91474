package app.data.model.a2a;

import java.io.Serializable;

/**
 * ExternalTransfer for AccountToAccountFragment.
 */
public class ExternalTransfer implements Serializable {

	public boolean pending;

	public String fromAccountId;

	public String toAccountId;

	public String fromAccountNickname;

	public String fromAccountNumber;

	public String fromAccountName;

	public String fromAccountType;

	public String toAccountNickname;

	public String toAccountNumber;

	public String toAccountName;

	public String toAccountType;

	public int fromAccount;

	public int toAccount;

	public String id;
}
