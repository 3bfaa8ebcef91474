package platform.mobile.data.ledger.deposit;

import java.io.Serializable;

/**
 * Deposit for DepositsFragment.
 */
public class Deposit implements Serializable {
}
