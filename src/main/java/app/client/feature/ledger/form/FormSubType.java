package app.client.feature.ledger.form;

/**
 * Something a form lets the user pick by name (an account, a tax form sub type, a transfer type).
 */
public interface FormSubType {

    /** The name shown for it. */
    String getName();
}
