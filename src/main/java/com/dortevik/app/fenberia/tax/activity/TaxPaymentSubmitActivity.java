/*
 * Shows a confirm button bar for a tax payment and, when it is tapped, runs a submit call through
 * the call manager. The outcome comes back in onBundleResult under request code 1. A 200 result
 * marks the configured tax payment as submitted, returns the server message to the caller with
 * RESULT_OK and closes the screen. Any other result shows the message as an error and keeps the
 * screen open. newIntent builds the launching intent with the payment attached as an extra.
 */
package com.dortevik.app.fenberia.tax.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.mobile.data.model.payments.PaymentBase;
import app.core.service.request.SubmitPaymentCall;
import app.core.service.strings.AppStrings;
import app.tax.payment.review.TaxPaymentReviewBase;
import app.ui.buttons.ButtonBar;

/**
 * Activity to submit a tax payment to the server
 */
public final class TaxPaymentSubmitActivity extends TaxPaymentReviewBase<PaymentBase>
{

	@Override public String getScreenTitle()
	{
		return AppStrings.strings.getString(
				R.string.alias_retail_plus_screen_title_submit_tax_payment_txt);
	}

	@Override public void showPayment(final PaymentBase payment)
	{
		final ButtonBar.ButtonBarBuilder builder = new ButtonBar.ButtonBarBuilder();

		builder.setType(ButtonBar.ButtonBarType.CONFIRM);

		// The listener captures the payment passed to showPayment, so a tap submits that exact
		// object.
		builder.onClickListener = new View.OnClickListener()
		{
			@Override public void onClick(final View v)
			{
				submitPayment(payment);
			}
		};

		addButtonBar(builder.build());
	}

	private void submitPayment(final PaymentBase payment)
	{
		final SubmitPaymentCall submitPaymentCall = new SubmitPaymentCall(payment);
		// The result of this call is not returned here; it arrives later through onBundleResult.
		getCallManager().execute(submitPaymentCall);
	}

	@Override public void onBundleResult(final int requestCode, final int resultCode,
			final Bundle data)
	{

		super.onBundleResult(requestCode, resultCode, data);

		switch (requestCode)
		{
			// Request code 1 is the only code handled here; all other codes go only to the
			// superclass handler above.
			case 1:
				if (resultCode == 200)
				{
					// The shared config flag is set before finish(), so it is already true when
					// the caller handles the result.
					App.instance.getConfig().taxPayment.submitted = true;

					final Intent resultIntent = new Intent();
					// The server message is copied from the result bundle into the reply intent so
					// the calling screen can display it.
					resultIntent.putExtra("com.dortevik.extra.MESSAGE",
							data.getString(Intent.EXTRA_TEXT));
					setResult(RESULT_OK, resultIntent);

					finish();
				}
				else
				{
					showErrorMessage(data.getString(Intent.EXTRA_TEXT));
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Returns an intent for viewing the tax payment submit screen.
	 *
	 * @param taxPayment
	 *            Tax payment to submit
	 * @return Intent
	 */
	public static Intent newIntent(final PaymentBase taxPayment)
	{
		return new Intent(App.instance.getApplicationContext(), TaxPaymentSubmitActivity.class)
				.putExtra("com.dortevik.intent.extra.payment", taxPayment);
	}
}
