/*
 * Part of the bank server's replacement (see BankServer): the customer's cards and their controls.
 */
package bank;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in customer's cards (the customer's "cards" in the data file): turning a card on or
 * off, its limits (ATM, purchases, foreign) and its controls (merchant types, transaction types,
 * spending limit).
 */
final class CardEndpoints {

    private CardEndpoints() {
    }


    static void register(BankServer server) {
        server.add("bankcards", CardEndpoints::cards);
        server.add("togglecardstatus", CardEndpoints::toggleStatus);
        server.add("togglecardlimit", CardEndpoints::toggleOption);
        server.add("togglecardcontrol", CardEndpoints::toggleOption);
        server.add("togglecardcontrols", CardEndpoints::toggleControls);
        server.add("savecardcontrol", CardEndpoints::saveControl);
        server.addContext("/content/cardimages/", exchange -> image(server, exchange));
    }


    /**
     * The card images the app loads (alias_cardimagesurl, under the content url, and a card's
     * enabledImage or disabledImage): a card's image is the placeholder stubs/bank/card.png.
     */
    static void image(BankServer server, HttpExchange exchange) throws IOException {
        final String name = exchange.getRequestURI().getPath().replaceFirst("^/content/cardimages/", "");
        boolean known = false;
        synchronized (server) {
            final JSONArray customers = server.bank.optJSONArray("customers");
            for (int i = 0; i < customers.length(); i++) {
                final JSONArray cards = customers.optJSONObject(i).optJSONArray("cards");
                for (int j = 0; cards != null && j < cards.length(); j++) {
                    known |= name.equals(cards.optJSONObject(j).optString("enabledImage"))
                            || name.equals(cards.optJSONObject(j).optString("disabledImage"));
                }
            }
        }
        final byte[] bytes = known ? Files.readAllBytes(Paths.get("stubs/bank/card.png")) : new byte[0];
        if (Boolean.getBoolean(BankServer.LOG_PROPERTY)) {
            System.out.println("bank: content/cardimages/" + name + " -> " + (known ? "image/png" : "404"));
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(known ? 200 : 404, known ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }


    /** The customer's cards, each with its options, types and limits. */
    static JSONObject cards(BankServer.Call call) throws Exception {
        return BankServer.ok(new JSONObject().put("cards", call.customer().optJSONArray("cards")));
    }


    /** @return the customer's card with the id (or, for the newer screens, the name), or null */
    static JSONObject card(BankServer.Call call, String id) throws Exception {
        final JSONArray cards = call.customer().optJSONArray("cards");
        for (int i = 0; cards != null && i < cards.length(); i++) {
            final JSONObject card = cards.getJSONObject(i);
            if (card.getString("id").equals(id) || card.getString("name").equals(id)) {
                return card;
            }
        }
        return null;
    }


    /** @return a card's number as the customer sees it in messages */
    static String ending(JSONObject card) throws Exception {
        final String number = card.optString("number");
        return card.getString("name") + " ending " + number.substring(Math.max(0, number.length() - 4));
    }


    /** Turns a card off or back on, when the card may be. */
    static JSONObject toggleStatus(BankServer.Call call) throws Exception {
        final JSONObject card = card(call, call.param("cardid"));
        if (card == null) {
            return BankServer.error("The card was not found.");
        }
        if (!card.optBoolean("toggleable") || card.optBoolean("locked")) {
            return BankServer.error("Your " + ending(card) + " cannot be turned on or off.");
        }
        final boolean disabled = Boolean.parseBoolean(call.param("disabled"));
        card.put("disabled", disabled);
        return BankServer.ok().put("message", "Your " + ending(card) + " is now " + (disabled ? "off." : "on."));
    }


    /** Turns one of a card's limits (togglecardlimit: "option") or controls ("control") on or off. */
    static JSONObject toggleOption(BankServer.Call call) throws Exception {
        final JSONObject card = card(call, call.param("cardid"));
        final String key = call.param(call.params.containsKey("option") ? "option" : "control");
        final JSONObject option = card == null ? null : card.getJSONObject("options").optJSONObject(String.valueOf(key));
        if (option == null) {
            return BankServer.error("The card or its control was not found.");
        }
        if (card.optBoolean("lockedControls")) {
            return BankServer.error("The controls of your " + ending(card) + " are locked.");
        }
        final boolean enabled = Boolean.parseBoolean(call.param("enabled"));
        option.put("enabled", enabled);
        return BankServer.ok().put("message", option.getString("label") + (enabled ? " is on" : " is off")
                + " for your " + ending(card) + ".");
    }


    /** Turns a card on or off from the newer card screens: the card by its name, "enabled" its new state. */
    static JSONObject toggleControls(BankServer.Call call) throws Exception {
        final JSONObject card = card(call, call.param("card"));
        if (card == null) {
            return BankServer.error("The card was not found.");
        }
        call.params.put("cardid", card.getString("id"));
        call.params.put("disabled", String.valueOf(!Boolean.parseBoolean(call.param("enabled"))));
        return toggleStatus(call);
    }


    /**
     * Saves a control's setting: the spending limit ("amount", at most the card's maxAmount) or the
     * merchant or transaction types allowed ("selections": their codes, separated by commas).
     */
    static JSONObject saveControl(BankServer.Call call) throws Exception {
        final JSONObject card = card(call, call.param("cardid"));
        final String control = String.valueOf(call.param("control"));
        if (card == null || !card.getJSONObject("options").has(control)) {
            return BankServer.error("The card or its control was not found.");
        }
        if (card.optBoolean("lockedControls")) {
            return BankServer.error("The controls of your " + ending(card) + " are locked.");
        }
        if (control.equals("filterTransactionAmount")) {
            final BigDecimal amount = new BigDecimal(call.param("amount"));
            if (amount.signum() < 0 || amount.compareTo(new BigDecimal(card.getString("maxAmount"))) > 0) {
                return BankServer.error("The spending limit can be at most " + card.getString("maxAmount") + ".");
            }
            card.put("amount", amount.toPlainString());
            return BankServer.ok().put("message", "The spending limit of your " + ending(card) + " is now "
                    + amount.toPlainString() + ".");
        }
        final JSONArray types = card.optJSONArray(control.equals("filterMerchantTypes") ? "merchantTypes" : "transactionTypes");
        if (types == null) {
            return BankServer.error("The card or its control was not found.");
        }
        final List<String> selected = Arrays.asList(String.valueOf(call.param("selections")).split(","));
        for (int i = 0; i < types.length(); i++) {
            final JSONObject type = types.getJSONObject(i);
            type.put("selected", selected.contains(type.getString("code")));
        }
        return BankServer.ok().put("message", "Your choices for your " + ending(card) + " are saved.");
    }
}
