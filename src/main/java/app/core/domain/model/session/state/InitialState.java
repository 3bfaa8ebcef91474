package app.core.domain.model.session.state;

import java.io.Serializable;

/**
 * InitialState for RalroVelSelectMerchant.
 */
public class InitialState implements Serializable {
}
