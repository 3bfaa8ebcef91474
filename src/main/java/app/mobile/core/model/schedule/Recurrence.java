package app.mobile.core.model.schedule;

import java.io.Serializable;

/**
 * The recurrence data that TransferAdapter reads and fills in.
 */
public class Recurrence implements Serializable {

	public Schedule schedule = new Schedule();
}
