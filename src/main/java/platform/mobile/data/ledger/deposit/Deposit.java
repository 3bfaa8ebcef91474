package platform.mobile.data.ledger.deposit;

import java.io.Serializable;

/**
 * The deposit data that DepositsFragment reads and fills in.
 */
public class Deposit implements Serializable {
}
