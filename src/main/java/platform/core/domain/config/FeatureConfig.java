package platform.core.domain.config;

import java.io.Serializable;

/**
 * FeatureConfig for TaxPaymentCreateActivity.
 */
public class FeatureConfig implements Serializable {

	public static class TaxConfig {
	}
}
