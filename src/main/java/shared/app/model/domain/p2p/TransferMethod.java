package shared.app.model.domain.p2p;

/**
 * How a person to person payment reaches its payee: by email or by phone. Each method carries the
 * label the screens show for it, set from the app's strings.
 */
public enum TransferMethod implements app.client.feature.ledger.form.FormSubType {
	EMAIL, PHONE;

	public String label;

	public void setLabel(String label) {
		this.label = label;
	}

	/** @return the label, as the method spinner shows it */
	@Override
	public String getName() {
		return toString();
	}

	@Override
	public String toString() {
		return label != null ? label : name();
	}
}
