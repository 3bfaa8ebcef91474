package app.core.params.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields one run of a call adds to its request, on top of the base parameters.
 */
public class ApiRequest {

    /** The fields, by parameter name. */
    public final Map<String, String> values = new HashMap<>();


    /**
     * @return a copy of the fields, ready to merge into a request's parameters
     */
    public Map<String, String> toMap() {
        return new HashMap<>(values);
    }
}
