package core.app.service.session.account;

/**
 * What the session knows about the signed-in account holder: name, reward points balance and
 * the results of the remote deposit and credential checks.
 */
public final class AccountHolder {

    private static final AccountHolder INSTANCE = new AccountHolder();

    public String lastName;
    /** Reward points available. */
    public int balance;
    /** Result code of the remote deposit enrollment check ("200" passed, "201" rejected). */
    public String vertifiStatus;
    public String vertifiMessage;
    /** Result code of the credential check ("200" passed, "201" rejected). */
    public String caResultCode;
    public String caResultRejectMessage;

    private AccountHolder() {
    }

    public static AccountHolder getInstance() {
        return INSTANCE;
    }

    public static AccountHolder getHolder() {
        return INSTANCE;
    }
}
