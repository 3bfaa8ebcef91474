package app.core.data.model.account;

import app.core.model.account.Account;

/**
 * An account held at another bank. Payments from such an account cannot be edited.
 */
public class ExternalAccount extends Account {
}
