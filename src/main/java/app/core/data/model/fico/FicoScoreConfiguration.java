package app.core.data.model.fico;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fico score configuration data that FicoScoreFragment reads and fills in.
 */
public class FicoScoreConfiguration implements Serializable {

	/** One reason behind the score: its label, what it means and what to keep in mind. */
	public static class Reason implements Serializable {

		public String label;

		public String description;

		public String keepInMind;
	}

	public int scoreImageAlias;

	public int meterImageAlias;

	public String scoreText;

	public List<Reason> reasons = new ArrayList<>();

	public java.util.List<String> disclosures;

	/** Never null: empty when the score has no factors text. */
	public String factorsText = "";

	public String congratulationsHeader = "";

	public String congratulationsText = "";

	public String getFactorsText() {
		return factorsText;
	}

	public String getCongratulationsHeader() {
		return congratulationsHeader;
	}

	public String getCongratulationsText() {
		return congratulationsText;
	}
}
