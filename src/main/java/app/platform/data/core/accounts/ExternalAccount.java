package app.platform.data.core.accounts;

import java.io.Serializable;

/**
 * The external account data that NorvoZoHistoryFragment reads and fills in.
 */
public class ExternalAccount implements Serializable {
}
