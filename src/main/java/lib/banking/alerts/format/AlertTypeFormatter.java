package lib.banking.alerts.format;

import app.core.util.TextFormatter;
import lib.banking.data.model.alert.Alert;

/**
 * The label of an alert type: the alias text its key names (the alert's text form), or that text
 * itself when it names no alias.
 */
public class AlertTypeFormatter {

    public final CharSequence label;

    public AlertTypeFormatter(CharSequence label) {
        this.label = label;
    }

    public static AlertTypeFormatter forAlert(Alert alert) {
        return new AlertTypeFormatter(new TextFormatter().convert(alert));
    }
}
