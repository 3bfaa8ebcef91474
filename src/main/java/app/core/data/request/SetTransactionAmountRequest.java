package app.core.data.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Saves the amount limit of a card control. The result comes back as request 4.
 */
public class SetTransactionAmountRequest extends SamiCall<ImageResponse> {

    /** The card (or its account). */
    public final String cardId;

    /** The control, e.g. "filterTransactionAmount". */
    public final String control;

    /** The amount limit. */
    public final BigDecimal amount;


    public SetTransactionAmountRequest(String cardId, String control, BigDecimal amount) {
        super(4);
        this.cardId = cardId;
        this.control = control;
        this.amount = amount;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("cardid", cardId);
        params.put("control", control);
        params.put("amount", amount.toPlainString());

        final ImageResponse response = new ImageResponse(
                ServerCall.request("savecardcontrol", params), true);
        return SessionParams.withText(response);
    }
}
