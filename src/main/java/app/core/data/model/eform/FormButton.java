package app.core.data.model.eform;

import java.io.Serializable;

/**
 * A button of an e-form dialog: its label, the action code it sends, and whether pressing it
 * skips the answer validation.
 */
public class FormButton implements Serializable {

    public String label;
    public int action;
    public boolean skipValidation;

    public String getLabel() {
        return label;
    }

    public int getAction() {
        return action;
    }

    public boolean skipsValidation() {
        return skipValidation;
    }
}
