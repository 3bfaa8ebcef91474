package platform.core.domain.model.payments;

import java.io.Serializable;

/**
 * OriginatingAccount for TaxPaymentCreateActivity.
 */
public class OriginatingAccount implements Serializable {
}
