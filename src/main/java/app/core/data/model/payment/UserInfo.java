package app.core.data.model.payment;

import java.io.Serializable;

/**
 * The user info data that RalroVelCreatePayment reads and fills in.
 */
public class UserInfo implements Serializable {
}
