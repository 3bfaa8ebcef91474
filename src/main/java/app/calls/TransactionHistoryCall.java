package app.calls;

import app.mobile.service.calls.FetchTransactionsRequest;

import java.util.Date;

/**
 * Loads a page of an account's transactions again when the server asks for it. The result comes
 * back as request 7602, like any transaction load.
 */
public class TransactionHistoryCall extends FetchTransactionsRequest {

    public TransactionHistoryCall(String accountId, int count, int page, Date fromDate, Date toDate,
            Object minAmount, Object maxAmount, String types, boolean autoFetch) {
        super(accountId, count, page, fromDate, toDate, minAmount, maxAmount, types, autoFetch);
    }
}
