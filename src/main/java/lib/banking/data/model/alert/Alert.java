package lib.banking.data.model.alert;

import java.io.Serializable;

/**
 * Alert for AlertTypeRow.
 */
public class Alert implements Serializable {
}
