package lib.banking.service.request;

import app.service.request.SessionParams;
import lib.banking.data.model.billpay.PayeeItem;

import java.util.Map;

/**
 * Saves the changes to a bill pay payee. The result comes back as request 10.
 */
public class EditPayeeRequest extends SubmitPayeeRequest {

    public EditPayeeRequest(PayeeItem payee) {
        super(10, "billpay_updatepayee", payee);
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("payeeid", SessionParams.text(payee.id));
        super.put(params);
    }
}
