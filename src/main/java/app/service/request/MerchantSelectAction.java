package app.service.request;

import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.Map;

/**
 * Marks a merchant as a favorite or no longer one. The result comes back as request 3.
 */
public class MerchantSelectAction extends SamiCall<ImageResponse> {

    /** The merchant. */
    public final String merchant;

    /** Whether the merchant becomes a favorite. */
    public final boolean favorite;


    /**
     * @param merchant the merchant whose favorite flag is flipped
     */
    public MerchantSelectAction(app.mobile.core.model.payment.Merchant merchant) {
        super(3);
        this.merchant = SessionParams.text(merchant.id);
        this.favorite = !merchant.favorite;
        errorCode = 104;
    }


    /**
     * @param merchant the merchant whose favorite flag is flipped
     */
    public MerchantSelectAction(lib.mobile.model.data.moxpay.Merchant merchant) {
        super(3);
        this.merchant = merchant.name;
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
