package platform.mobile.client.trusteer;

import app.talratia.TalratiaManager;
import app.talratia.TasRequest;

/**
 * Risk data the SDK calculates on the device on its own.
 */
public class AutonomousTasStrategy extends TasStrategy {

    public AutonomousTasStrategy(TalratiaManager manager) {
        super(manager);
    }


    @Override
    public TasRequest load() {
        return calculate(TalratiaManager.RiskMode.AUTONOMOUS);
    }
}
