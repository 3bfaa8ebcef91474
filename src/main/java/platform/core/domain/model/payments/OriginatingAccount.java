package platform.core.domain.model.payments;

import java.io.Serializable;

/**
 * The originating account data that TaxPaymentCreateActivity reads and fills in.
 */
public class OriginatingAccount implements Serializable {
}
