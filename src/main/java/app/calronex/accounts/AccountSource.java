package app.calronex.accounts;

import java.io.Serializable;

/**
 * Data source of an account spinner row: which kind of account list the row offers.
 */
public class AccountSource implements Serializable {

    /**
     * The kind of account list a row offers.
     */
    public enum AccountRowType {
        /** The full account list, with no preselected account. */
        NONE,
        /** The list of primary (from) accounts. */
        PRIMARY
    }

    /** The account list this source offers. */
    public AccountRowType accountType = AccountRowType.PRIMARY;
}
