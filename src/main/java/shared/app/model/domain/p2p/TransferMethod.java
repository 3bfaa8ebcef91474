package shared.app.model.domain.p2p;

/**
 * TransferMethod for FullPersonToPersonCreatePaymentActivity.
 */
public enum TransferMethod {
	EMAIL, PHONE;
}
