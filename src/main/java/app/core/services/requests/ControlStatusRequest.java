package app.core.services.requests;

import app.core.services.remote.ServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the controls of a card on or off. The card is the request's target.
 */
public class ControlStatusRequest extends ServiceRequest {

    /**
     * @param card the title of the card
     * @param enable whether the card's controls are turned on
     */
    public ControlStatusRequest(String card, boolean enable) {
        super("togglecardcontrols", payload(card, enable), card);
    }


    private static Map<String, String> payload(String card, boolean enable) {
        final Map<String, String> payload = new HashMap<>();

        payload.put("card", card);
        payload.put("enabled", String.valueOf(enable));
        return payload;
    }
}
