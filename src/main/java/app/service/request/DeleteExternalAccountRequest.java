package app.service.request;

import app.data.model.a2a.ExternalAccount;

/**
 * Deletes an external account by its id. The result comes back as request 3.
 */
public class DeleteExternalAccountRequest extends IdCall {

    public DeleteExternalAccountRequest(ExternalAccount account) {
        super(3, "deleteexternalaccount", "accountid", account.accountId, true);
    }
}
