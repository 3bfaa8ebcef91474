/*
 * Reviews a TaxPayment and, when the payment allows it, offers a delete button guarded by a
 * confirm dialog. showPayment adds the button only if DELETE is among the available actions. A tap
 * stores the payment's reference as the dialog payload and shows the dialog. The handler set up in
 * initViews sends a DeletePaymentRequest with that payload when the result ordinal is 0.
 * onBundleResult handles request code 2: on 200 it finishes with RESULT_OK and the reply extras,
 * otherwise it shows the error text.
 */
package com.dortevik.app.fenberia.tax.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import j.o.b_2;
import platform.core.data.calls.DeletePaymentRequest;
import app.core.service.strings.AppStrings;
import app.client.feature.ledger.id.FrequencyId;
import platform.core.domain.model.tax.TaxPayment;
import app.core.domain.banking.support.view.utils.Analytics;
import app.tax.payment.review.TaxPaymentReviewBase;
import app.ui.buttons.ButtonBar;
import app.dialog.ResultDialog;

public class TaxPaymentReviewActivity extends TaxPaymentReviewBase<TaxPayment>
{
	public ResultDialog confirmDialog;
	
	/**
	 * Return an Intent that opens this screen for the given payment
	 */
	public static Intent createIntent ( TaxPayment payment )
	{
		return new Intent (
				App.instance.getApplicationContext () ,
				TaxPaymentReviewActivity.class )
				.putExtra (
						"com.dortevik.intent.extra.payment" ,
						payment );
	}
	
	
	/**
	 * Override initViews
	 * @param savedInstanceState
	 */
	@Override
	public void initViews ( Bundle savedInstanceState )
	{
		// The dialog is looked up by the "confirm_delete_dialog" tag or created.
		this.confirmDialog = ResultDialog.getOrCreate (
				getSupportFragmentManager () ,
				"confirm_delete_dialog" ,
				Analytics.getDeleteDialogContent () );
		
		this.confirmDialog.observeResults ( this )
				.c (
						new b_2 ()
						{
							@Override
							public void a ( final Object result )
							{
								// Only the ordinal 0 result deletes; any other result does
								// nothing.
								if ( ( ( ResultDialog.ButtonResult ) result ).ordinal () == 0 )
								{
									final FrequencyId payload = ( FrequencyId ) TaxPaymentReviewActivity.this.confirmDialog
											                                         .getPayload ();
									getCallManager ().enqueue ( new DeletePaymentRequest ( payload ) );
								}
							}
						} );
	}
	
	
	/**
	 * Shows the delete action when the payment allows it
	 *
	 * @param action the payment being reviewed
	 */
	@Override
	public void showPayment ( TaxPayment action )
	{
		if ( ( ( TaxPayment.Details ) action ).availableActions.contains ( TaxPayment.Action.DELETE ) )
		{
			final ButtonBar.ButtonBarBuilder buttonBuilder = new ButtonBar.ButtonBarBuilder ();
			buttonBuilder.setType ( ButtonBar.ButtonBarType.DELETE );
			buttonBuilder.onClickListener = new View.OnClickListener ()
			{
				@Override
				public void onClick ( final View v )
				{
					// The payload is set on each tap, so the dialog always carries this payment's
					// reference.
					TaxPaymentReviewActivity.this.confirmDialog.setParcelablePayload ( ( ( TaxPayment.Details ) action ).reference );
					TaxPaymentReviewActivity.this.confirmDialog
							.showOnce ( TaxPaymentReviewActivity.this.getSupportFragmentManager () );
				}
			};
			this.addButtonBar ( buttonBuilder.build () );
		}
	}
	
	
	/**
	 * Handle the delete result
	 * @param requestCode
	 * @param resultCode
	 * @param resultData
	 */
	@Override
	public void onBundleResult ( final int requestCode , final int resultCode , final Bundle resultData )
	{
		super.onBundleResult ( requestCode , resultCode , resultData );
		
		if ( requestCode == 2 )
		{
			if ( resultCode == 200 )
			{
				// The reply's extras are copied to the caller with RESULT_OK.
				setResult ( Activity.RESULT_OK , new Intent ().putExtras ( resultData ) );
				finish ();
			}
			else
			{
				showErrorMessage ( resultData.getString ( Intent.EXTRA_TEXT ) );
			}
		}
	}
	
	/**
	 * Get appropriate screen title
	 */
	@Override
	public String getScreenTitle ()
	{
		return AppStrings.instance.getString(R.string.alias_retail_plus_screen_title_review_tax_payment_txt);
	}
	
}
