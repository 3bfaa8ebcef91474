package app.mobile.ui.account;

import app.calronex.accounts.AccountSource;

/**
 * An account spinner row's source; its {@code AccountRowType} is the one of {@link AccountSource}.
 */
public class AccountRowView extends AccountSource {
}
