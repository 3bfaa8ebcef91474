package app.data.model.account;

/**
 * The account filter values used by AccountToAccountFragment, PaymentsTabFragment.
 */
public enum AccountFilter {
	ACCOUNT_TO_ACCOUNT, ALL, CUSTOMER_TO_CUSTOMER, INTERNAL_PERSON_TO_PERSON, PERSON_TO_PERSON_FROM, PERSON_TO_PERSON_TO, PICTURE_PAYMENT, RDC, SMART_TRANSFER, TEXT_BANKING_FROM, TEXT_BANKING_PRIMARY, TRANSFER_FROM, TRANSFER_TO;
}
