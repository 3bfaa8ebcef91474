package app.bank.data.model.c2c;

import java.io.Serializable;

/**
 * The payment data that C2cDashboardFragment reads and fills in.
 */
public class Payment implements Serializable {
}
