package app.core.data.model.payee;

import java.io.Serializable;

/**
 * The account type data that NorvoZoCreatePayee reads and fills in.
 */
public class AccountType implements Serializable {
}
