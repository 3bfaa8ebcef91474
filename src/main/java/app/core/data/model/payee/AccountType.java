package app.core.data.model.payee;

import java.io.Serializable;

/**
 * AccountType for NorvoZoCreatePayee.
 */
public class AccountType implements Serializable {
}
