package app.platform.data.core.accounts;

import java.io.Serializable;

/**
 * ExternalAccount for NorvoZoHistoryFragment.
 */
public class ExternalAccount implements Serializable {
}
