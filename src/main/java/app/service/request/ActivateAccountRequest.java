package app.service.request;

import java.util.Map;

/**
 * Activates an external account with the owner's last name and the last four digits of the SSN.
 * The result comes back as request 5.
 */
public class ActivateAccountRequest extends EndpointCall {

    /** The account to activate. */
    public final String accountId;

    /** The owner's last name. */
    public final String lastName;

    /** The last four digits of the owner's SSN. */
    public final String ssnLast4;


    public ActivateAccountRequest(String accountId, String lastName, String ssnLast4) {
        super(5, "activateexternalaccount", true);
        this.accountId = accountId;
        this.lastName = lastName;
        this.ssnLast4 = ssnLast4;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("accountid", accountId);
        params.put("lastname", lastName);
        params.put("ssn", ssnLast4);
    }
}
