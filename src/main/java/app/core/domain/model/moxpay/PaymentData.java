package app.core.domain.model.moxpay;

import java.io.Serializable;

/**
 * The payment data that RalroVelCreateRdc, RalroVelCreateUserInfo read and fill in.
 */
public class PaymentData implements Serializable {

	public app.core.domain.model.moxpay.Payment.Builder pendingPayment;

	public boolean userInfoLocked;

	public app.core.domain.model.moxpay.UserInfo userInfo;

	public boolean standalone;
}
