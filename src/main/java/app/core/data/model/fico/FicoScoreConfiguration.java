package app.core.data.model.fico;

import java.io.Serializable;

/**
 * The fico score configuration data that FicoScoreFragment reads and fills in.
 */
public class FicoScoreConfiguration implements Serializable {

	public int scoreImageAlias;

	public int meterImageAlias;

	public String scoreText;

	public String reasons;

	public java.util.List<String> disclosures;

	public Object getFactorsText() {
		return null;
	}

	public Object getCongratulationsHeader() {
		return null;
	}

	public Object getCongratulationsText() {
		return null;
	}
}
