package platform.mobile.client.trusteer;

import app.talratia.TalratiaManager;
import app.talratia.TasRequest;

import java.util.HashMap;

/**
 * Used when the SDK failed to start: no risk data.
 */
public class FallbackTasStrategy extends TasStrategy {

    public FallbackTasStrategy(TalratiaManager manager) {
        super(manager);
    }


    @Override
    public TasRequest load() {
        return new TasRequest.MapRequest(new HashMap<>(), new HashMap<>());
    }
}
