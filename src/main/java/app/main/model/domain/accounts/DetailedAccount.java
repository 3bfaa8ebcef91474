package app.main.model.domain.accounts;

/**
 * An account as the text banking settings list it.
 */
public class DetailedAccount extends app.core.model.account.Account {
}
