package app.core.model.banking.payment;

import java.io.Serializable;

/**
 * The payee details data that NorvoZoCreatePayment reads and fills in.
 */
public class PayeeDetails implements Serializable {
}
