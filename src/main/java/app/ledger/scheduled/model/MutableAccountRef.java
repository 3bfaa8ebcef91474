/*
 * Same shape as AccountRef, but accountRef is not final. If accountRef is reassigned after
 * construction, getId returns the new value while accountId keeps the original string, so the two
 * can disagree. getName and the final toString return accountName.
 */
package app.ledger.scheduled.model;

import app.client.feature.ledger.form.FormSubType;
import app.client.feature.ledger.id.FrequencyId;

import java.io.Serializable;

public class MutableAccountRef implements Serializable, FormSubType {

    public final String accountId;
    public final String accountName;
    public FrequencyId accountRef;

    public MutableAccountRef(String accountId, String accountName) {
        this.accountId = accountId;
        this.accountName = accountName;
        this.accountRef = new FrequencyId(accountId);
    }

    @Override
    public FrequencyId getId() {
        return accountRef;
    }

    @Override
    public String getName() {
        return accountName;
    }

    @Override
    public final String toString() {
        return accountName;
    }
}
