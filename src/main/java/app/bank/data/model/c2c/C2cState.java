package app.bank.data.model.c2c;

import java.io.Serializable;

/**
 * C2cState for C2cDashboardFragment.
 */
public class C2cState implements Serializable {

	public String payees;

	public String history;
}
