package app.mobile.domain.entities.loans;

import app.client.feature.ledger.form.NamedSubType;

/**
 * A kind of loan transfer (for example a fixed amount or a share of the balance).
 */
public class TransferType extends NamedSubType {

    /** How the transfer's value is given. */
    public TransferOptions.ValueType valueType;
}
