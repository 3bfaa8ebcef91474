/*
 * Turns a SamiData notice into refresh calls: the account list when refreshAccounts is set, and
 * that account's transaction history when refreshTransactions is set and an account is present.
 * Each call goes through its own new DepositPresenter.
 */
package app.base.fragment;

import app.service.request.AccountDetailsCalls;
import app.calls.TransactionHistoryCall;
import app.data.SamiData;
import app.sami.DepositPresenter;

public class SamiDataHandler implements SamiDataListener {

    @Override
    public void onSamiData(SamiData data) {
        if (data.refreshAccounts) {
            new DepositPresenter().submit(new AccountDetailsCalls(), true);
        }

        if (data.refreshTransactions && data.account != null) {
            new DepositPresenter().submit(new TransactionHistoryCall(data.account, 20, 0, null, null, null, null, null, false), true);
        }
    }
}
