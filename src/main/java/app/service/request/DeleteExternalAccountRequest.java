package app.service.request;

import app.data.model.a2a.ExternalAccount;

import java.util.Map;

/**
 * Deletes an external account. The result comes back as request 3.
 */
public class DeleteExternalAccountRequest extends EndpointCall {

    /** The account to delete. */
    public final ExternalAccount account;


    public DeleteExternalAccountRequest(ExternalAccount account) {
        super(3, "deleteexternalaccount", true);
        this.account = account;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("accountid", SessionParams.text(account.accountId));
    }
}
