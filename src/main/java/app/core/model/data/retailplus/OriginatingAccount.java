package app.core.model.data.retailplus;

import java.io.Serializable;

/**
 * The originating account data that FenbeRiaCreateBatchPayment reads and fills in.
 */
public class OriginatingAccount implements Serializable {
}
