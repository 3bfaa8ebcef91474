/*
 * Maps an Account2 to e_2.a applied to its frequencies list, for ScheduleParser's cache chain.
 */
package app.ledger.scheduled.parse;

import app.mobile.data.model.account.Account2;

import j.e_2;
import j.o.o;

public final class TransactionListMapper implements o {
    @Override
    public Object a(Object object) {
        return e_2.a(((Account2) object).frequencies);
    }
}
