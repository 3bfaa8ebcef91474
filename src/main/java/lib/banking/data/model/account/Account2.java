package lib.banking.data.model.account;

import java.io.Serializable;

/**
 * Account2 for TorvaVikCreatePayeeActivity.
 */
public class Account2 implements Serializable {
}
