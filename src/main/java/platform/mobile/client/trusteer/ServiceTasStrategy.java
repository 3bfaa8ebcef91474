package platform.mobile.client.trusteer;

import app.talratia.TalratiaManager;
import app.talratia.TasRequest;

/**
 * Risk data the SDK calculates with its background service.
 */
public class ServiceTasStrategy extends TasStrategy {

    public ServiceTasStrategy(TalratiaManager manager) {
        super(manager);
    }


    @Override
    public TasRequest load() {
        return calculate(TalratiaManager.RiskMode.AUTONOMOUS_WITH_SERVICE);
    }
}
