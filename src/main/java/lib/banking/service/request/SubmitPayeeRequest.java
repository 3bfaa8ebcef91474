package lib.banking.service.request;

import app.service.request.EndpointCall;
import app.service.request.SessionParams;
import lib.banking.data.model.billpay.PayeeItem;

import java.util.Map;

/**
 * Adds a bill pay payee. The result comes back as request 9.
 */
public class SubmitPayeeRequest extends EndpointCall {

    /** The payee added. */
    public final PayeeItem payee;


    public SubmitPayeeRequest(PayeeItem payee) {
        this(9, "billpay_addpayee", payee);
    }


    /** Sends the payee as the request and to the endpoint given. */
    protected SubmitPayeeRequest(int requestCode, String endpoint, PayeeItem payee) {
        super(requestCode, endpoint, true);
        this.payee = payee;
        errorCode = 104;
    }


    /** Puts the payee's fields. */
    @Override
    protected void put(Map<String, String> params) {
        params.put("name", payee.name);
        params.put("nickname", payee.nickname);
        params.put("accountnumber", payee.accountNumber);
        params.put("address", SessionParams.text(payee.address));
        params.put("payfromid", SessionParams.text(payee.getPayFromId()));
    }
}
