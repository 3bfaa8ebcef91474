package app.client.feature.ledger.form;

import java.io.Serializable;

/**
 * Something a form lets the user pick that has an id and is shown by its name.
 */
public class NamedSubType implements Serializable, FormSubType {

    public String id;
    public String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
