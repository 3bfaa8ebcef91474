package app.core.data.request;

import app.core.domain.model.payee.Payee;
import app.core.model.response.ImageResponse;

import java.util.Map;

/**
 * Saves the changes to a bill pay payee. The result comes back as request 6 with the server text
 * as snackbar text.
 */
public class UpdatePayeeRequest extends CreatePayeeRequest {

    public UpdatePayeeRequest(Payee payee) {
        super(6, "billpay_updatepayee", payee);
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("payeeid", payee.id);
        super.put(params);
    }


    @Override
    protected ImageResponse read(ImageResponse response) {
        response.extras.putString("com.dortevik.extra.SNACKBAR_TEXT", response.getMessage());
        return response;
    }
}
