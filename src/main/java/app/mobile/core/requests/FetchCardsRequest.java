package app.mobile.core.requests;

import app.core.model.cards.BankCard;
import app.core.model.response.ImageResponse;
import app.core.net.ServerCall;
import app.service.request.LegacyCardsCalls;
import app.service.request.SessionParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the user's cards. Calling it sends the request and keeps the cards, or the error; it
 * blocks, so it runs off the main thread.
 */
public class FetchCardsRequest implements Callable<FetchCardsRequest> {

    /** The cards, once loaded; null before and after a failure. */
    public List<BankCard> cards;

    /** The status code of the answer, 0 before the call. */
    public int errorCode;

    /** The server's error text of a failure. */
    public String errorMessage;


    @Override
    public FetchCardsRequest call() {
        final Map<String, String> params = SessionParams.session();

        final ImageResponse response = new ImageResponse(ServerCall.request("bankcards", params), false);

        errorCode = response.statusCode;
        errorMessage = response.getMessage();

        if (response.isSuccess()) {
            try {
                cards = parseCards(new JSONObject(response.body()).optJSONArray("cards"));
            } catch (JSONException e) {
                // An answer that cannot be read is a failure like any other.
                errorCode = ImageResponse.FAILURE;
                errorMessage = e.getMessage();
            }
        }

        return this;
    }


    /** @return whether the cards were loaded */
    public boolean isSuccessful() {
        return cards != null;
    }


    /** @return the server's error text, or null */
    public String getErrorMessage() {
        return errorMessage;
    }


    private static List<BankCard> parseCards(JSONArray items) throws JSONException {
        final List<BankCard> cards = new ArrayList<>();

        for (int i = 0; items != null && i < items.length(); ++i) {
            cards.add(LegacyCardsCalls.parseCard(items.getJSONObject(i)));
        }

        return cards;
    }
}
