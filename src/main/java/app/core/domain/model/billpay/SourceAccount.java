package app.core.domain.model.billpay;

/**
 * An account bill payments can be paid from.
 */
public class SourceAccount extends core.banking.data.model.account.UserAccount {
}
