/*
 * Holds one run's request fields through its base class and adds nothing of its own.
 */
package app.core.params;

import app.core.params.api.ApiRequest;

/** Parameters of the "updateproductinstancepreference" request. */
public class AccountNicknameParams extends ParamsRequest {

    public AccountNicknameParams(ApiRequest apiRequest) {
        super(apiRequest);
    }
}
