package app.bank.data.model.ralrovel;

import java.io.Serializable;

/**
 * Customer for RalroVelFragment.
 */
public class Customer implements Serializable {
}
