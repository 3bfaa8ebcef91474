package app.mobile.domain.entities.loans;

import app.client.feature.ledger.form.FormSubType;

import java.io.Serializable;

/**
 * A kind of loan transfer (for example a fixed amount or a share of the balance).
 */
public class TransferType implements Serializable, FormSubType {

    public String id;
    public String name;
    /** How the transfer's value is given. */
    public TransferOptions.ValueType valueType;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
