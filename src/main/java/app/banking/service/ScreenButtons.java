package app.banking.service;

/**
 * Implemented by the screen buttons types that BillPayIpayFragment, PositivePayFragment work with.
 */
public interface ScreenButtons {
}
