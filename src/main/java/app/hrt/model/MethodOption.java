package app.hrt.model;

import app.client.feature.ledger.form.FormSubType;

import java.io.Serializable;

/**
 * One way the server can send the extra authentication code: its delivery method ("email",
 * "voice", "text", ...) and, for those, the targets (addresses or numbers) to pick from.
 */
public class MethodOption implements Serializable, FormSubType {

	/** A delivery method: its key and the text shown for it. */
	public static class DeliveryMethod implements Serializable {
		public String name;
		public String label;
	}

	public DeliveryMethod deliveryMethod = new DeliveryMethod();

	public java.util.List<String> targets;

	/** The text the method spinner shows: the method's label, else its key. */
	@Override
	public String getName() {
		return deliveryMethod.label != null ? deliveryMethod.label : deliveryMethod.name;
	}
}
