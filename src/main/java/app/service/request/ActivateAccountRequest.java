package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Activates an external account with the owner's last name and the last four digits of the SSN.
 * The result comes back as request 5.
 */
public class ActivateAccountRequest extends SamiCall<ImageResponse> {

    /** The account to activate. */
    public final String accountId;

    /** The owner's last name. */
    public final String lastName;

    /** The last four digits of the owner's SSN. */
    public final String ssnLast4;


    public ActivateAccountRequest(String accountId, String lastName, String ssnLast4) {
        super(5);
        this.accountId = accountId;
        this.lastName = lastName;
        this.ssnLast4 = ssnLast4;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("accountid", accountId);
        params.put("lastname", lastName);
        params.put("ssn", ssnLast4);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("activateexternalaccount", params), true);
        return SessionParams.withText(response);
    }
}
