/*
 * Fetches the bank cards endpoint as request 1 and, on success, turns the body's cards array into
 * a CardListResponse that goes into the response's extras. Each entry passes through parseCard.
 * parseCard reads the card's plain fields and its options object, and it calls parseTypes for the
 * merchant and transaction type lists. parseCard is public and static, so it can parse a single
 * entry on its own.
 */
package app.service.request;

import app.core.model.cards.BankCard;
import app.core.model.cards.CardListResponse;
import app.core.model.cards.CardTypeOption;
import app.core.model.response.ImageResponse;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the user's bank cards. The result comes back as request 1 with the card list under
 * "LIST_BANKCARDS".
 */
public class LegacyCardsCalls extends LoadCall {

    public LegacyCardsCalls() {
        super(1, "bankcards");
    }


    @Override
    protected void read(JSONObject body, ImageResponse response) throws Exception {
        final JSONArray items = body.optJSONArray("cards");
        final CardListResponse list = new CardListResponse();

        list.cards = new ArrayList<>();
        // A missing cards array gives an empty list, not a null one.
        for (int i = 0; items != null && i < items.length(); ++i) {
            list.cards.add(parseCard(items.getJSONObject(i)));
        }
        response.extras.putSerializable("com.dortevik.intent.extra.LIST_BANKCARDS", list);
    }


    /** @return the card of one entry of the answer's "cards", with its options, types and limits */
    public static BankCard parseCard(JSONObject item) throws JSONException {
        final BankCard card = new BankCard();

        // Passing null as the default keeps a missing field null. The one-argument optString would
        // return an empty string instead.
        card.id = item.optString("id", null);
        card.name = item.optString("name", null);
        card.number = item.optString("number", null);
        // cardNumber falls back to number when absent: an entry with only number "1234" gets
        // "1234" in both fields.
        card.cardNumber = item.optString("cardNumber", card.number);
        card.accountId = item.optString("accountId", null);
        // enabled is always the inverse of disabled. A missing disabled reads as false, so such a
        // card counts as enabled.
        card.disabled = item.optBoolean("disabled");
        card.enabled = !card.disabled;
        card.toggleable = item.optBoolean("toggleable");
        card.locked = item.optBoolean("locked");
        card.amount = item.optString("amount", null);
        card.maxAmount = item.optString("maxAmount", null);
        card.amountFilter = item.optString("amountFilter", null);
        // A missing array gives null types. An empty array gives an empty list, so the two cases
        // stay distinct.
        card.merchantTypes = parseTypes(item.optJSONArray("merchantTypes"));
        card.transactionTypes = parseTypes(item.optJSONArray("transactionTypes"));
        card.lockedControls = item.optBoolean("lockedControls");
        card.enabledImage = item.optString("enabledImage", null);
        card.disabledImage = item.optString("disabledImage", null);

        final JSONObject options = item.optJSONObject("options");
        // The iterator is null when options is missing, which ends the loop at once. Options go
        // into the map the card already holds.
        for (Iterator<String> keys = options != null ? options.keys() : null; keys != null && keys.hasNext(); ) {
            final BankCard.BankCardOption option = new BankCard.BankCardOption();
            option.key = keys.next();
            // A missing label falls back to the option's key, so key "atm" without a label shows
            // "atm". getJSONObject throws if an option's value is not an object.
            option.label = options.getJSONObject(option.key).optString("label", option.key);
            option.enabled = options.getJSONObject(option.key).optBoolean("enabled");
            card.options.put(option.key, option);
        }
        return card;
    }


    /** @return the merchant or transaction types of a card's control, or null when it has none */
    private static ArrayList<CardTypeOption> parseTypes(JSONArray items) throws JSONException {
        if (items == null) {
            return null;
        }
        final ArrayList<CardTypeOption> types = new ArrayList<>();
        for (int i = 0; i < items.length(); ++i) {
            final CardTypeOption type = new CardTypeOption();
            type.code = items.getJSONObject(i).optString("code", null);
            // The label falls back to the code, which is itself null when absent.
            type.label = items.getJSONObject(i).optString("label", type.code);
            type.selected = items.getJSONObject(i).optBoolean("selected");
            types.add(type);
        }
        return types;
    }
}
