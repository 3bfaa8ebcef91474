package app.service.request;

import com.dortevik.App;

import app.core.model.response.ImageResponse;

import core.app.service.session.account.AccountHolder;
import lombok.SneakyThrows;
import platform.mobile.state.config.Dispatcher;

import org.json.JSONObject;

/**
 * Loads the user's buzz points rewards and offers. The result comes back as request 2.
 */
public class LoadRewardsRequest extends EndpointCall {

    public LoadRewardsRequest() {
        super(2, "buzzpoints", false);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    protected ImageResponse read(ImageResponse response) {
        // The points, the saved offers and the user's rewards, which the buzz points screens read.
        if (response.isSuccess()) {
            final JSONObject body = new JSONObject(response.body());
            final Dispatcher config = App.instance.getConfig();
            config.telviLia = body.optInt("points");
            AccountHolder.getInstance().balance = config.telviLia;
            config.rewardsResponse = LocationUpdateRequest.parseOffers(body.optJSONArray("offers"));
            config.rewardsCache.entries.put("purchasedRewards", LocationMessageRequest.parseRewards(body.optJSONArray("purchasedRewards")));
            config.rewardsCache.entries.put("redeemedRewards", LocationMessageRequest.parseRewards(body.optJSONArray("redeemedRewards")));
        }
        return response;
    }
}
