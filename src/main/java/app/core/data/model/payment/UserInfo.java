package app.core.data.model.payment;

import java.io.Serializable;

/**
 * UserInfo for RalroVelCreatePayment.
 */
public class UserInfo implements Serializable {
}
