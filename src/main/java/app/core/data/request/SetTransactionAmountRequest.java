package app.core.data.request;

import app.service.request.EndpointCall;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Saves the amount limit of a card control. The result comes back as request 4.
 */
public class SetTransactionAmountRequest extends EndpointCall {

    /** The card (or its account). */
    public final String cardId;

    /** The control, e.g. "filterTransactionAmount". */
    public final String control;

    /** The amount limit. */
    public final BigDecimal amount;


    public SetTransactionAmountRequest(String cardId, String control, BigDecimal amount) {
        super(4, "savecardcontrol", true);
        this.cardId = cardId;
        this.control = control;
        this.amount = amount;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("cardid", cardId);
        params.put("control", control);
        params.put("amount", amount.toPlainString());
    }
}
