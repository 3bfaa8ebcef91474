package platform.mobile.data.ledger.account;

/**
 * Anything that stands for one bank account and can be matched to another by its number.
 */
public interface AccountLike {

	String getAccountNumber();
}
