package app.core.service.request;

import app.core.data.model.p2p.P2pPayment;

/**
 * Saves the changes to a scheduled person to person payment. The result comes back as request 25.
 */
public class UpdateP2pPaymentRequest extends SubmitP2pPaymentRequest {

    public UpdateP2pPaymentRequest(P2pPayment payment) {
        super(25, "p2p_updatepayment", payment);
    }
}
