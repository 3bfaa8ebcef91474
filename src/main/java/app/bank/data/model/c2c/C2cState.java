package app.bank.data.model.c2c;

import java.io.Serializable;

/**
 * The c2c state data that C2cDashboardFragment reads and fills in.
 */
public class C2cState implements Serializable {

	public String payees;

	public String history;
}
