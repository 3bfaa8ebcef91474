package app.data;

import java.io.Serializable;

/**
 * What a result asks the screens to refresh. Travels in a result's extras under
 * "com.dortevik.intent.extra.SAMI_DATA".
 */
public class SamiData implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The session went dormant and the screens are asked to clear their state. */
    public boolean requested;

    /** The account list must be loaded again. */
    public boolean refreshAccounts;

    /** The transactions of {@link #account} must be loaded again. */
    public boolean refreshTransactions;

    /** The account whose transactions are refreshed. */
    public String account;

    /** The shown account details must be loaded again. */
    public boolean refreshRequired;

    /** The last transaction load of {@link #accountId} is retried. */
    public boolean retry;

    /** The account whose transaction load is retried. */
    public String accountId;
}
