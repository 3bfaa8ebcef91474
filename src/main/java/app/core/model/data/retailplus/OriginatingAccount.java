package app.core.model.data.retailplus;

import java.io.Serializable;

/**
 * OriginatingAccount for FenbeRiaCreateBatchPayment.
 */
public class OriginatingAccount implements Serializable {
}
