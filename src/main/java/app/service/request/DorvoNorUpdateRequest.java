package app.service.request;

import java.util.Map;

/**
 * Saves text banking settings: a phone number and whether it is enabled, or the accounts used.
 * Only the values given are sent. The result comes back as request 10 for the accounts and as 9
 * for a phone number.
 */
public class DorvoNorUpdateRequest extends EndpointCall {

    /** The primary phone number, or null. */
    public final String primaryNumber;

    /** Whether the primary number is enabled. */
    public final boolean primaryEnabled;

    /** The primary account number, or null. */
    public final String primaryAccount;

    /** The secondary phone number, or null. */
    public final String secondaryNumber;

    /** Whether the secondary number is enabled. */
    public final boolean secondaryEnabled;

    /** The account number transfers go from, or null. */
    public final String fromAccount;

    /** Whether this saves the accounts rather than a phone number. */
    public final boolean accounts;


    public DorvoNorUpdateRequest(String primaryNumber, boolean primaryEnabled, String primaryAccount,
            String secondaryNumber, boolean secondaryEnabled, String fromAccount, boolean accounts) {
        super(accounts ? 10 : 9, "savetextbanking", true);
        this.primaryNumber = primaryNumber;
        this.primaryEnabled = primaryEnabled;
        this.primaryAccount = primaryAccount;
        this.secondaryNumber = secondaryNumber;
        this.secondaryEnabled = secondaryEnabled;
        this.fromAccount = fromAccount;
        this.accounts = accounts;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        if (accounts) {
            params.put("primaryaccount", primaryAccount);
            params.put("fromaccount", fromAccount);
        } else if (secondaryNumber != null) {
            params.put("secondarynumber", secondaryNumber);
            params.put("secondaryenabled", String.valueOf(secondaryEnabled));
        } else {
            params.put("primarynumber", primaryNumber);
            params.put("primaryenabled", String.valueOf(primaryEnabled));
        }
    }
}
