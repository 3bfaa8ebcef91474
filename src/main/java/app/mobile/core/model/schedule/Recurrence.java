package app.mobile.core.model.schedule;

import java.io.Serializable;

/**
 * Recurrence for TransferAdapter.
 */
public class Recurrence implements Serializable {

	public String schedule;
}
