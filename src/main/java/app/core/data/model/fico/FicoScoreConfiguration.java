package app.core.data.model.fico;

import java.io.Serializable;

/**
 * FicoScoreConfiguration for FicoScoreFragment.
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
