package platform.core.domain.config;

import java.io.Serializable;

/**
 * The feature config data that TaxPaymentCreateActivity reads and fills in.
 */
public class FeatureConfig implements Serializable {

	public static class TaxConfig {
	}
}
