package app.data.model.fenberia;

import java.io.Serializable;

/**
 * The originator ids data that PaymentsTabFragment reads and fills in.
 */
public class OriginatorIds implements Serializable {

	/** The originator ids of the user, by payment type ("ACH", "Wire", "ACH_BATCH", ...). */
	public final java.util.Map<String, java.util.List<String>> byType = new java.util.HashMap<>();

	/** @return the user's originator ids for the payment type; empty when there are none */
	public java.util.List<String> forType(String type) {
		final java.util.List<String> ids = byType.get(type);
		return ids != null ? ids : java.util.Collections.<String>emptyList();
	}
}
