package app.core.data.model.account;

import java.io.Serializable;

/**
 * The external account data that NorvoZoReviewPayment reads and fills in.
 */
public class ExternalAccount implements Serializable {
}
