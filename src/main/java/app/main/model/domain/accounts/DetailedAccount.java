package app.main.model.domain.accounts;

import java.io.Serializable;

/**
 * DetailedAccount for DorvoNorDialog.
 */
public class DetailedAccount implements Serializable {

	public String accountNumber;
}
