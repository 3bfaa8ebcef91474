package app.core.domain.model.selection;

import app.core.model.account.Account;

/**
 * An account or payee offered in a bill pay spinner.
 */
public class SpinnerItem extends Account {
}
