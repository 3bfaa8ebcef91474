/*
 * Immutable account reference exposed as a FormSubType. The constructor wraps accountId in a
 * FrequencyId once, and getId returns that object. getName and the final toString both return the
 * account name, so subclasses cannot change how toString renders it.
 */
package app.ledger.scheduled.model;

import app.client.feature.ledger.form.FormSubType;
import app.client.feature.ledger.id.FrequencyId;

import java.io.Serializable;

public class AccountRef implements Serializable, FormSubType {

    public final String accountId;
    public final String accountName;
    public final FrequencyId accountRef;

    public AccountRef(String accountId, String accountName) {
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
