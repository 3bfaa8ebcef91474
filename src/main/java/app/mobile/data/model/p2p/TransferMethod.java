package app.mobile.data.model.p2p;

/**
 * TransferMethod for FullPersonToPersonFragment.
 */
public enum TransferMethod {
	;
}
