package app.core.model.banking.payment;

import java.io.Serializable;

/**
 * PayeeDetails for NorvoZoCreatePayment.
 */
public class PayeeDetails implements Serializable {
}
