package app.accountdetails.transactions;

import android.app.Activity;

import app.mobile.common.list.LoadingListAdapter;
import app.mobile.data.model.account.Account2;

/**
 * Loads further pages of an account's transactions.
 */
public class AccountLoadCallback extends LoadingListAdapter.LoadCallback {

    private final AccountDetailsFragment owner;
    private final Account2 account;

    public AccountLoadCallback(AccountDetailsFragment owner, Activity parent, Account2 account) {
        super(parent);
        this.owner = owner;
        this.account = account;
    }

    public void loadTransactionsFor(Account2 account) {
        // The loaded item count is passed as the page argument; with 40 items loaded the request
        // uses 40. Auto fetch keeps the existing items.
        owner.fetchTransactions(account.number, true, 20, owner.transactionCount);
    }

    /**
     * Called when more data needs to be loaded.
     *
     * @param page page to load
     */
    @Override
    public void loadPage(int page) {
        // skip while the list is being filtered or a refresh is pending
        if (!owner.transactionsAdapter.filtering && !this.account.pendingRefresh) {
            // Pages are skipped while the adapter is filtering or this callback's account has a
            // refresh pending.
            super.loadPage(page);
            loadTransactionsFor(account);
        }
    }
}
