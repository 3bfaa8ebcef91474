package app.banking.model.domain.account;

import java.io.Serializable;

/**
 * The account summary data that PersonalizeFragment reads and fills in.
 */
public class AccountSummary implements Serializable {
}
