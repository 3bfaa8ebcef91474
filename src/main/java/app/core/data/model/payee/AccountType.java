package app.core.data.model.payee;

import app.core.data.model.p2p.PayeeAccountType;

/**
 * An account type a p2p payee's account can have (checking, savings ...), as the create-payee
 * spinner lists it.
 */
public class AccountType extends PayeeAccountType.Option {
}
