package app.service.request;

import java.util.Map;

/**
 * Saves one of the user's settings on the server. The result comes back as request 5.
 */
public class SettingRequest extends EndpointCall {

    /** The setting to save. */
    public final String attribute;

    /** The chosen value. */
    public final boolean choice;


    public SettingRequest(String attribute, boolean choice) {
        super(5, "savesetting", true);
        this.attribute = attribute;
        this.choice = choice;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("attribute", attribute);
        params.put("value", String.valueOf(choice));
    }
}
