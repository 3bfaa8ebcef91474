package app.core.model.domain.transfer;

import java.io.Serializable;

/**
 * ServiceType for AccountToAccountCreateTransfer.
 */
public class ServiceType implements Serializable {
}
