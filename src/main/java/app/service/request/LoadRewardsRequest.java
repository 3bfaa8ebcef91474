package app.service.request;

import com.dortevik.App;

import app.core.model.response.ImageResponse;

import core.app.service.session.account.AccountHolder;
import platform.mobile.state.config.Dispatcher;

import org.json.JSONObject;

/**
 * Loads the user's buzz points rewards and offers. The result comes back as request 2.
 */
public class LoadRewardsRequest extends LoadCall {

    public LoadRewardsRequest() {
        super(2, "buzzpoints");
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        // The points, the saved offers and the user's rewards, which the buzz points screens read.
        final Dispatcher config = App.instance.getConfig();
        config.telviLia = body.optInt("points");
        AccountHolder.getInstance().balance = config.telviLia;
        config.rewardsResponse = LocationUpdateRequest.parseOffers(body.optJSONArray("offers"));
        config.rewardsCache.entries.put("purchasedRewards", LocationMessageRequest.parseRewards(body.optJSONArray("purchasedRewards")));
        config.rewardsCache.entries.put("redeemedRewards", LocationMessageRequest.parseRewards(body.optJSONArray("redeemedRewards")));
    }
}
