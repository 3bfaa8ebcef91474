package app.service.request;

import app.core.resources.StringResources;

import java.util.Map;

/**
 * Turns PIN login on when it is off and off when it is on. The result comes back as request 6
 * when PIN login was turned on and as 7 when it was turned off.
 */
public class PinCreateRequest extends EndpointCall {

    /** The new PIN when PIN login is turned on, else null. */
    public final String pin;


    /** Asks for the opposite of the current PIN login setting. */
    public PinCreateRequest() {
        this(null);
    }


    /** Asks for the opposite of the current PIN login setting, with the new PIN. */
    public PinCreateRequest(String pin) {
        super(StringResources.instance.settings.pinLoginEnabled ? 7 : 6, "togglepinlogin", true);
        this.pin = pin;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("enabled", id == 6 ? "true" : "false");
        params.put("pin", pin);
    }
}
