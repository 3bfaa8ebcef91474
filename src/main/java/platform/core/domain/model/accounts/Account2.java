package platform.core.domain.model.accounts;

import java.io.Serializable;

/**
 * Account2 for TaxPaymentCreateActivity.
 */
public class Account2 implements Serializable {
}
