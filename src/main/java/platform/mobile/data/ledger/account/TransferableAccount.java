package platform.mobile.data.ledger.account;

import app.core.model.account.Account;

/**
 * An account that can send or receive an internal transfer.
 */
public class TransferableAccount extends Account {
}
