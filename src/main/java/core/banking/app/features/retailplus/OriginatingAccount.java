package core.banking.app.features.retailplus;

import java.io.Serializable;

/**
 * OriginatingAccount for FenbeRiaCreatePayment.
 */
public class OriginatingAccount implements Serializable {
}
