package platform.mobile.client.trusteer;

import app.talratia.TalratiaManager;
import app.talratia.TasRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A way of getting the device risk data of the Talratia SDK: {@link #load()} returns the risk
 * items by name.
 */
public abstract class TasStrategy {

    /** The risk data source. */
    public final TalratiaManager manager;


    /**
     * @param manager the risk data source; null for the app's one
     */
    public TasStrategy(TalratiaManager manager) {
        this.manager = manager != null ? manager : TalratiaManager.getInstance();
    }


    /**
     * @return the risk data; a {@link TasRequest.MapRequest} of item name to value
     */
    public abstract TasRequest load();


    /**
     * Calculates the risk score in the given mode.
     *
     * @param mode the calculation mode
     * @return the risk items by name; empty when the calculation failed
     */
    public TasRequest calculate(TalratiaManager.RiskMode mode) {
        manager.riskMode = mode;
        manager.verbose = false;

        final Map<String, Integer> items = new HashMap<>();
        final List<String> lines = manager.calcRiskScore2();

        if (lines != null) {
            for (String line : lines) {
                // Each item reads "name,value".
                final int comma = line.lastIndexOf(',');
                if (comma <= 0) {
                    continue;
                }
                try {
                    items.put(line.substring(0, comma), Integer.parseInt(line.substring(comma + 1).trim()));
                } catch (NumberFormatException e) {
                    // a value that is no number is left out
                }
            }
        }

        return new TasRequest.MapRequest(items, new HashMap<>());
    }
}
