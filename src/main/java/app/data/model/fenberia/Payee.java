package app.data.model.fenberia;

import java.io.Serializable;

/**
 * The payee data that PaymentsTabFragment reads and fills in.
 */
public class Payee implements Serializable {

	public String id;
}
