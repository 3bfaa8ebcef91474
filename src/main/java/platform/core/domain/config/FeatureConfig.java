package platform.core.domain.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.client.feature.ledger.form.FormSubType;
import platform.core.domain.model.tax.FormType;

/**
 * Configuration a feature receives with the session.
 */
public class FeatureConfig implements Serializable {

	/** The tax payment feature: the jurisdictions and the tax form types that may be paid. */
	public static class TaxConfig extends FeatureConfig {

		public List<FormSubType> jurisdictions = new ArrayList<>();

		public List<FormType> formTypes = new ArrayList<>();
	}
}
