package core.platform.domain.model.accounts;

import java.io.Serializable;

/**
 * The extended account data that CreateDepositActivity reads and fills in.
 */
public class ExtendedAccount implements Serializable {
}
