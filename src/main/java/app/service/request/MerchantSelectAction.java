package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;
import lib.mobile.model.data.moxpay.Merchant;

import java.util.Map;

/**
 * Marks a merchant as a favorite or no longer one. The result comes back as request 3.
 */
public class MerchantSelectAction extends SamiCall<ImageResponse> {

    /** The id of the merchant, or its name when it has no id. */
    public final String merchant;

    /** Whether the merchant becomes a favorite. */
    public final boolean favorite;


    /**
     * @param merchant the merchant whose favorite flag is flipped
     */
    public MerchantSelectAction(Merchant merchant) {
        super(3);
        this.merchant = merchant.id != null ? merchant.id : merchant.name;
        this.favorite = !merchant.favorite;
        errorCode = 104;
    }


    @Override
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        params.put("merchant", merchant);
        params.put("favorite", String.valueOf(favorite));

        final ImageResponse response = new ImageResponse(
                ServerCall.request("favoritemerchant", params), true);
        return SessionParams.withText(response);
    }
}
