package app.core.domain.model.moxpay;

import java.io.Serializable;

/**
 * Payment for RalroVelCreateRdc, RalroVelReviewPayment, RalroVelSubmitPayment.
 */
public class Payment implements Serializable {

	public String merchant;

	private boolean editable;

	public boolean isEditable() {
		return editable;
	}

	public static class Builder {
	}
}
