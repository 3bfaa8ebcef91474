package app.core.service.request;

import lib.mobile.model.data.moxpay.Merchant;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import app.service.request.SessionParams;

import java.util.Map;

/**
 * Loads the payment schedule of a merchant. The result comes back as request 9.
 */
public class MerchantLookupRequest extends SamiCall<ImageResponse> {

    /** The merchant. */
    public final Merchant merchant;


    public MerchantLookupRequest(Merchant merchant) {
        super(9);
        this.merchant = merchant;
        errorCode = 102;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("merchant", merchant.name);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("merchantschedule", params), false);
        return SessionParams.withText(response);
    }
}
