package app.data.parsers;

import app.data.model.HardTokenInfo;
import app.hrt.model.MethodOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the server's request for extra authentication (status 209): the hard token state, the
 * ways a code can be delivered and how many attempts are allowed.
 */
public final class AuthParser {

    /** A request for extra authentication. */
    public static class AuthChallenge {

        /** The user's hard token state. */
        public final HardTokenInfo hardToken = new HardTokenInfo();

        /** The ways a code can be delivered, each with its targets. */
        public final List<MethodOption> methods = new ArrayList<>();

        /** How many attempts the user has. */
        public int maxAttempts;
    }


    private AuthParser() {
    }


    /**
     * @param data the answer's body: {"hardToken": {"tokenCount", "promptAllowed", "attemptCount"},
     *             "methods": [{"targets": [...]}], "maxAttempts"}
     * @return the request
     */
    public static AuthChallenge parse(JSONObject data) throws JSONException {
        final AuthChallenge challenge = new AuthChallenge();

        final JSONObject hardToken = data.optJSONObject("hardToken");
        if (hardToken != null) {
            challenge.hardToken.tokenCount = hardToken.optInt("tokenCount");
            challenge.hardToken.promptAllowed = hardToken.optBoolean("promptAllowed");
            challenge.hardToken.attemptCount = hardToken.optInt("attemptCount");
        }

        final JSONArray methods = data.optJSONArray("methods");
        if (methods != null) {
            for (int i = 0; i < methods.length(); i++) {
                final JSONObject method = methods.getJSONObject(i);
                final MethodOption option = new MethodOption();
                option.deliveryMethod.name = method.optString("deliveryMethod", null);
                option.deliveryMethod.label = method.optString("label", option.deliveryMethod.name);
                final JSONArray targets = method.optJSONArray("targets");

                option.targets = new ArrayList<>();
                if (targets != null) {
                    for (int j = 0; j < targets.length(); j++) {
                        option.targets.add(targets.getString(j));
                    }
                }
                challenge.methods.add(option);
            }
        }

        challenge.maxAttempts = data.optInt("maxAttempts");
        return challenge;
    }
}
