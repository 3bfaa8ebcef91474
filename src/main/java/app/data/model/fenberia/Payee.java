package app.data.model.fenberia;

import java.io.Serializable;

/**
 * Payee for PaymentsTabFragment.
 */
public class Payee implements Serializable {

	public String id;
}
