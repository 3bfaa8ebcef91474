package app.service.request;

import app.core.model.response.ImageResponse;
import core.banking.data.model.p2p.Payee;

/**
 * Asks for the fee of a person to person payment to a payee. The result comes back as request 5
 * with the fee under "PERSON_TO_PERSON_FEE".
 */
public class FeeRequest extends IdCall {

    public FeeRequest(Payee payee) {
        super(5, "p2p_fee", "payeeid", payee.getId(), false);
        errorCode = 102;
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        if (response.isSuccess()) {
            response.extras.putString("com.dortevik.intent.extra.PERSON_TO_PERSON_FEE",
                    response.fields.get("fee"));
        }
        return response;
    }
}
