package app.core.domain.model.moxpay;

import java.io.Serializable;

/**
 * PaymentData for RalroVelCreateRdc, RalroVelCreateUserInfo.
 */
public class PaymentData implements Serializable {

	public app.core.domain.model.moxpay.Payment.Builder pendingPayment;

	public boolean userInfoLocked;

	public app.core.domain.model.moxpay.UserInfo userInfo;
}
