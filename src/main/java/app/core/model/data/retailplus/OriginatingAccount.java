package app.core.model.data.retailplus;

import java.io.Serializable;

/**
 * An originating (company) id a batch payment is sent under.
 */
public class OriginatingAccount implements Serializable {

	public String id;

	public String name;

	/** The payment type the id is for (e.g. "ACH_BATCH"). */
	public String type;

	@Override
	public String toString() {
		return name;
	}
}
