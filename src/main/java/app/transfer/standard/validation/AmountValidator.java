/*
 * Validates the transfer amount on the create-transfer form and reports whether it is invalid. An
 * amount of zero or less is always an error. With a date set, the amount is also checked against
 * the from account's balance when balance checking applies. validate stores which check failed in
 * errorCode, and showError turns that code into a message on the TextInputLayout.
 */
package app.transfer.standard.validation;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.DH21377.R;
import com.dortevik.app.transfer.standard.activity.TransferCreateActivity;

import app.core.service.strings.AppStrings;
import app.core.model.account.Account;
import app.core.domain.banking.support.view.utils.Analytics;
import app.mobile.widgets.form.validation.ClickListenerBase;
import ui.form.widget.CurrencyWidget;

import java.math.BigDecimal;
import java.util.Calendar;

public class AmountValidator extends ClickListenerBase
{
	/// The activity
	public final TransferCreateActivity activity;

	/// The view or widget
	public final CurrencyWidget amountField;

	/// The error code
	public int errorCode;

	/// Basic error code
	private static final int BASIC_ERROR = 1;

	/// Overdraft error code
	private static final int OVERDRAFT_ERROR = 2;


	public AmountValidator(TransferCreateActivity activity, CurrencyWidget amountField)
	{
		this.activity = activity;
		this.amountField = amountField;
	}


	/// Returns true when the entered amount is invalid
	@Override
	public boolean validate(Object value)
	{
		BigDecimal amount = (BigDecimal) value;

		errorCode = BASIC_ERROR;
		// The zero check reads amountField.getValue(), not the value passed in; for example 0.00
		// or -5 returns true with BASIC_ERROR.
		if (amountField.getValue().compareTo(BigDecimal.ZERO) <= 0)
		{
			return true;
		}
		else if (activity.dateField.getValue() != null)
		{
			// The code is switched before the balance checks, so a later false result still leaves
			// OVERDRAFT_ERROR set.
			errorCode = OVERDRAFT_ERROR;

			final Account fromAccount = (Account) TransferCreateActivity.getFromAccount(activity).getValue();

			if(fromAccount == null) return false;

			boolean checkBalance = AppStrings.instance.getFlag(R.string.alias_check_balance_for_transfer);

			Calendar cal = Calendar.getInstance();
			cal.setTime(activity.dateField.getValue());

			// The balance is compared only when the account's shouldCheckBalance accepts the
			// config flag, the date is not in the future according to Analytics, and a balance
			// exists.
			if (fromAccount.shouldCheckBalance(checkBalance) && !Analytics.isFutureDate(cal) && fromAccount.getBalance() != null)
			{
				// The amount must be strictly greater than the balance to fail: amount 150 against
				// balance 100 gives compareTo 1, which is an error, while exactly 100 passes.
				return amountField.getAmount().compareTo(fromAccount.getBalance().amount) > 0;
			}
		}

		return false;
	}


	@Override
	public void showError(View view)
	{
		TextInputLayout amountInputLayout = (TextInputLayout) view;
		String errorMessage;
		switch (errorCode)
		{
			case OVERDRAFT_ERROR:
					errorMessage = AppStrings.instance.getString(R.string.alias_scheduletransfer_errorinsufficientfunds_txt);
				break;

			case BASIC_ERROR:
			// Any code other than OVERDRAFT_ERROR shows the generic amount message.
			default:
					errorMessage = AppStrings.instance.getString(R.string.alias_io_form_amount_error_message_txt);
				break;
		}

		amountInputLayout.setError(errorMessage);
	}
}
