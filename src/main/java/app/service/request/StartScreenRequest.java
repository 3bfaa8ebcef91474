package app.service.request;

import java.util.Map;

/**
 * Saves the screen the app opens on after login. The result comes back as request 4.
 */
public class StartScreenRequest extends EndpointCall {

    /** The name of the start screen. */
    public final String startScreen;


    public StartScreenRequest(String startScreen) {
        super(4, "savestartscreen", true);
        this.startScreen = startScreen;
        errorCode = 104;
    }


    @Override
    protected void put(Map<String, String> params) {
        params.put("startscreen", startScreen);
    }
}
