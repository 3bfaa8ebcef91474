package app.client.feature.ledger.form;

import app.client.feature.ledger.id.FrequencyId;

/**
 * Something a form lets the user pick by name (an account, a tax form sub type, a transfer type).
 */
public interface FormSubType {

    /** The name shown for it. */
    String getName();

    /** The id the form sends for it; null for items that the form sends by other fields. */
    default FrequencyId getId() {
        return null;
    }
}
