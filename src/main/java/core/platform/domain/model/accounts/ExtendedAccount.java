package core.platform.domain.model.accounts;

import java.io.Serializable;

/**
 * ExtendedAccount for CreateDepositActivity.
 */
public class ExtendedAccount implements Serializable {
}
