package app.main.widgets.rows;

import app.calronex.accounts.AccountSource;

/**
 * An account spinner row's source. Its {@code AccountRowType} is the one of {@link AccountSource};
 * {@link Type} and {@link Style} name the same values.
 */
public class AccountRow extends AccountSource {

    /** The row types under their short names. */
    public static final class Type {
        public static final AccountRowType NONE = AccountRowType.NONE;
        public static final AccountRowType PRIMARY = AccountRowType.PRIMARY;

        private Type() {
        }
    }

    /** The row types as display styles. */
    public static final class Style {
        public static final AccountRowType NONE = AccountRowType.NONE;
        public static final AccountRowType PRIMARY = AccountRowType.PRIMARY;

        private Style() {
        }
    }
}
