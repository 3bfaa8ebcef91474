package app.core.model.recurrence;

import java.io.Serializable;

/**
 * Termination for BillPayInfoRequest.
 */
public class Termination implements Serializable {
}
