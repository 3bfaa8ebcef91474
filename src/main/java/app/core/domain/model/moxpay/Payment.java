package app.core.domain.model.moxpay;

import java.io.Serializable;

/**
 * The payment data that RalroVelCreateRdc, RalroVelReviewPayment, RalroVelSubmitPayment read and fill in.
 */
public class Payment implements Serializable {

	public String merchant;

	public boolean editable;

	public boolean isEditable() {
		return editable;
	}

	public static class Builder {
	}
}
