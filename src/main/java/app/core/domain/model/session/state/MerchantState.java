package app.core.domain.model.session.state;

import java.io.Serializable;

/**
 * MerchantState for RalroVelSelectMerchant.
 */
public class MerchantState implements Serializable {
}
