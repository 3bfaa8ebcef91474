package shared.app.model.domain.p2p;

/**
 * The transfer method values used by FullPersonToPersonCreatePaymentActivity.
 */
public enum TransferMethod {
	EMAIL, PHONE;
}
