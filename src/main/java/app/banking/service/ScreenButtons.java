package app.banking.service;

/**
 * ScreenButtons for BillPayIpayFragment, PositivePayFragment.
 */
public interface ScreenButtons {
}
