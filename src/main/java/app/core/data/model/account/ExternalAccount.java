package app.core.data.model.account;

import java.io.Serializable;

/**
 * ExternalAccount for NorvoZoReviewPayment.
 */
public class ExternalAccount implements Serializable {
}
