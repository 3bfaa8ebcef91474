package app.bank.data.model.ralrovel;

import java.io.Serializable;

/**
 * The customer data that RalroVelFragment reads and fills in.
 */
public class Customer implements Serializable {
}
