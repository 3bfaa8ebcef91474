package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import shared.app.model.core.deposit.Deposit;

import java.util.Map;

/**
 * Sends a check deposit: the target account, the amount and the front and back images. The result
 * comes back as request 2.
 */
public class ShowDepositAction extends SamiCall<ImageResponse> {

    /** The deposit sent. */
    public final Deposit deposit;


    public ShowDepositAction(Deposit deposit) {
        super(2);
        this.deposit = deposit;
        errorCode = 106;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("account", SessionParams.text(deposit.account));
        params.put("amount", SessionParams.text(deposit.amount));
        params.put("frontimage", SessionParams.text(deposit.frontImage));
        params.put("backimage", SessionParams.text(deposit.backImage));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("submitdeposit", params), true);
        return SessionParams.withText(response);
    }
}
