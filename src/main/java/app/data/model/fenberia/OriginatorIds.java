package app.data.model.fenberia;

import java.io.Serializable;

/**
 * OriginatorIds for PaymentsTabFragment.
 */
public class OriginatorIds implements Serializable {

	public Object forType(String arg0) {
		return null;
	}
}
