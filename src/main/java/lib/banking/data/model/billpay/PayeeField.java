package lib.banking.data.model.billpay;

/**
 * The payee field values used by TorvaVikCreatePayeeActivity.
 */
public enum PayeeField {
	DISPLAYNAME, PAYER;
}
