package core.banking.ui.adapter;

import app.calronex.accounts.AccountSource;

/**
 * An account spinner row's source; its {@code AccountRowType} is the one of {@link AccountSource}.
 */
public class RowAdapter extends AccountSource {
}
