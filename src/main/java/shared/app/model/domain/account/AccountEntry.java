package shared.app.model.domain.account;

import java.io.Serializable;

/**
 * AccountEntry for FullPersonToPersonCreatePaymentActivity.
 */
public class AccountEntry implements Serializable {
}
