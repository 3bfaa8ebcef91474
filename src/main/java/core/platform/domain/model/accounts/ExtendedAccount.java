package core.platform.domain.model.accounts;

/**
 * An account carrying the extra deposit data (its limit) that CreateDepositActivity shows.
 */
public class ExtendedAccount extends LimitedAccount {
}
