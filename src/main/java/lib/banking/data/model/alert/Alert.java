package lib.banking.data.model.alert;

import java.io.Serializable;

/**
 * The alert data that AlertTypeRow reads and fills in.
 */
public class Alert implements Serializable {
}
