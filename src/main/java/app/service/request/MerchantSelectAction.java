package app.service.request;

import lib.mobile.model.data.moxpay.Merchant;

import java.util.Map;

/**
 * Marks a merchant as a favorite or no longer one. The result comes back as request 3.
 */
public class MerchantSelectAction extends EndpointCall {

    /** The id of the merchant, or its name when it has no id. */
    public final String merchant;

    /** Whether the merchant becomes a favorite. */
    public final boolean favorite;


    /**
     * @param merchant the merchant whose favorite flag is flipped
     */
    public MerchantSelectAction(Merchant merchant) {
        super(3, "favoritemerchant", true);
        this.merchant = merchant.id != null ? merchant.id : merchant.name;
        this.favorite = !merchant.favorite;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("merchant", merchant);
        params.put("favorite", String.valueOf(favorite));
    }
}
