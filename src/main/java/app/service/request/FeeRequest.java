package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import core.banking.data.model.p2p.Payee;

import java.util.Map;

/**
 * Asks for the fee of a person to person payment to a payee. The result comes back as request 5
 * with the fee under "PERSON_TO_PERSON_FEE".
 */
public class FeeRequest extends SamiCall<ImageResponse> {

    /** The payee. */
    public final Payee payee;


    public FeeRequest(Payee payee) {
        super(5);
        this.payee = payee;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("payeeid", SessionParams.text(payee.getId()));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("p2p_fee", params), false);

        if (response.isSuccess()) {
            response.extras.putString("com.dortevik.intent.extra.PERSON_TO_PERSON_FEE",
                    response.fields.get("fee"));
        }
        return SessionParams.withText(response);
    }
}
