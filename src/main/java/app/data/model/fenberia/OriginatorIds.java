package app.data.model.fenberia;

import java.io.Serializable;

/**
 * The originator ids data that PaymentsTabFragment reads and fills in.
 */
public class OriginatorIds implements Serializable {

	public Object forType(String arg0) {
		return null;
	}
}
