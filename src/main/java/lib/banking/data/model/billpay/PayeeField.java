package lib.banking.data.model.billpay;

/**
 * PayeeField for TorvaVikCreatePayeeActivity.
 */
public enum PayeeField {
	DISPLAYNAME, PAYER;
}
