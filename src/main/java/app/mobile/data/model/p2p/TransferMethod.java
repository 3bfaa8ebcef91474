package app.mobile.data.model.p2p;

/**
 * The transfer method values used by FullPersonToPersonFragment.
 */
public enum TransferMethod {
	;
}
