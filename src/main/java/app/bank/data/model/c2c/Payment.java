package app.bank.data.model.c2c;

import java.io.Serializable;

/**
 * Payment for C2cDashboardFragment.
 */
public class Payment implements Serializable {
}
