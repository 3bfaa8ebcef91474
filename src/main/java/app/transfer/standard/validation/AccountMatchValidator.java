/*
 * Validates the "to account" choice on the transfer form against the selected "from account".
 * validate returns true when the selection is invalid and records in errorCode which check failed.
 * showError then reads that code to clear the spinner's inline error and show the matching message
 * through the activity. For that reason showError must be called only after validate.
 */
package app.transfer.standard.validation;

import android.view.View;
import android.widget.Spinner;

import com.dortevik.DH21377.R;
import com.dortevik.app.transfer.standard.activity.TransferCreateActivity;

import app.core.service.strings.AppStrings;
import app.core.resources.StringResources;
import app.core.model.account.Account;
import platform.mobile.data.ledger.account.AccountLike;
import app.core.domain.banking.support.view.utils.Analytics;
import app.mobile.widgets.form.validation.ClickListenerBase;

public class AccountMatchValidator extends ClickListenerBase
{
	/// To account spinner error code
	private static final int TO_ACCOUNT_REQUIRED_ERROR_CODE = 1;

	/// Same from and to account error code
	private static final int ACCOUNT_MISMATCH_ERROR_CODE = 2;

	/// Multiple TIN error code
	private static final int MULTI_TIN_ERROR_CODE = 3;

	/// To account spinner error code
	public int errorCode;

	/// The activity
	public final TransferCreateActivity activity;

	/// The string source
	public final StringResources strings;


	public AccountMatchValidator(TransferCreateActivity activity, StringResources strings)
	{
		this.activity = activity;
		this.strings = strings;
	}


	/// Returns true when the selected to account is invalid
	@Override
	public boolean validate(Object value)
	{
		// Each run starts from the "required" code, so an earlier error code never carries over.
		this.errorCode = TO_ACCOUNT_REQUIRED_ERROR_CODE;

		final AccountLike fromAccount = (AccountLike) TransferCreateActivity.getFromAccount(activity).getValue();
		final AccountLike toAccount = (AccountLike) value;

		// No error when the from account is not set and a to account is selected
		if (fromAccount != null || toAccount == null)
		{
			if (toAccount == null)
			{
				// If no to account is chosen, the result is an error with code 1.
				return true;
			}
			// Reaching this line means toAccount is non-null, so the condition above ensures
			// fromAccount is also non-null here.
			if (fromAccount.getAccountNumber().equals(toAccount.getAccountNumber()))
			{
				errorCode = ACCOUNT_MISMATCH_ERROR_CODE;
				return true;
			}
			// When the flag is false or missing, both accounts are cast to Account and their taxId
			// values must be equal. For example, tax ids A and B return true with code 3, while
			// equal ids return false even though the code stays 3.
			if (!((AppStrings) strings).getBoolean(R.string.alias_are_transfersacrosscustomers_allowed, false))
			{
				errorCode = MULTI_TIN_ERROR_CODE;
				return  !((Account) fromAccount).taxId.equals(((Account) toAccount).taxId);
			}
		}

		return false;
	}


	@Override
	public void showError(View view)
	{
		Spinner v = (Spinner) view;
		switch (errorCode)
		{
			// Every branch clears the spinner's inline error and shows the message through the
			// activity instead.
			case ACCOUNT_MISMATCH_ERROR_CODE:
				Analytics.setSpinnerError(v, (CharSequence) null);
				activity.showErrorMessage(((AppStrings) strings).getString(R.string.alias_scheduletransfer_errorsameaccounts_txt));
				break;
			case MULTI_TIN_ERROR_CODE:
				Analytics.setSpinnerError(v, (CharSequence) null);
				activity.showErrorMessage(((AppStrings) strings).getString(R.string.alias_scheduletransfer_errormultitin_txt));
				break;
			default:
			// Any unknown code falls through to the "required field" message.
			case TO_ACCOUNT_REQUIRED_ERROR_CODE:
				Analytics.setSpinnerError(v, (CharSequence) null);
				activity.showErrorMessage(((AppStrings) strings).getString(R.string.alias_io_form_required_field_error_message_txt));
				break;
		}
	}
}
