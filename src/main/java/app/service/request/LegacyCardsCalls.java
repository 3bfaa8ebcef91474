package app.service.request;

import app.core.model.cards.BankCard;
import app.core.model.cards.CardListResponse;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.core.params.api.ApiRequest;
import app.sami.SamiCall;

import java.util.ArrayList;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the user's bank cards. The result comes back as request 1 with the card list under
 * "LIST_BANKCARDS".
 */
public class LegacyCardsCalls extends SamiCall<ImageResponse> {

    public LegacyCardsCalls() {
        super(1);
        errorCode = 102;
    }


    @Override
    @SneakyThrows
    public ImageResponse buildResult(ApiRequest apiRequest) {
        final Map<String, String> params = SessionParams.build(apiRequest);

        final ImageResponse response = new ImageResponse(
                ServerCall.request("bankcards", params), false);

        if (response.isSuccess()) {
            final JSONArray items = new JSONObject(response.body()).optJSONArray("cards");
            final CardListResponse list = new CardListResponse();

            list.cards = new ArrayList<>();
            for (int i = 0; items != null && i < items.length(); ++i) {
                final JSONObject item = items.getJSONObject(i);
                final BankCard card = new BankCard();

                card.id = item.optString("id", null);
                card.name = item.optString("name", null);
                card.number = item.optString("number", null);
                card.accountId = item.optString("accountId", null);
                card.disabled = item.optBoolean("disabled");
                card.amount = item.optString("amount", null);
                list.cards.add(card);
            }
            response.extras.putSerializable("com.dortevik.intent.extra.LIST_BANKCARDS", list);
        }
        return SessionParams.withText(response);
    }
}
