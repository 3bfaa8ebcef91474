package app.banking.model.domain.account;

import java.io.Serializable;

/**
 * AccountSummary for PersonalizeFragment.
 */
public class AccountSummary implements Serializable {
}
