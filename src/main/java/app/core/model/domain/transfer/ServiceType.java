package app.core.model.domain.transfer;

import java.io.Serializable;

/**
 * The service type data that AccountToAccountCreateTransfer reads and fills in.
 */
public class ServiceType implements Serializable {
}
