package core.app.util;

import java.util.Map;

import app.core.AppState;

/**
 * Parameters of server requests.
 */
public class ParamUtils {

    /** @return a new map with the parameters every request carries */
    public static Map<String, String> createBaseParams() {
        return AppState.buildBaseParams();
    }
}
