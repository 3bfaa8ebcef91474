/*
 * Shows a confirmation screen for a deposit passed in the launching intent: the target account,
 * the formatted amount, and front and back check images, or capture icons where no image file is
 * set. Tapping confirm records a tracker event and hands the same deposit object to a
 * ShowDepositAction run by the call manager. Results arrive in onBundleResult; for call ID 2 a
 * status of 200 sets the app-wide depositsChanged flag, returns the result bundle to the caller
 * and closes the screen, while 201 shows the returned error text. The deposit field is filled in
 * onCreateContent before the confirm listener is attached, and submitDeposit reads it from there.
 */
package com.dortevik.app.deposits.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;

import e.b.a.c_2;
import app.mobile.util.format.AmountFormatter;
import core.platform.domain.model.deposits.Deposit;
import app.core.domain.banking.support.view.utils.Analytics;
import app.service.request.ShowDepositAction;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.base.fragment.BaseActivity;

import java.text.NumberFormat;

public class ConfirmDepositActivity extends BaseActivity {
	/**
	 * Used only to render deposit.amount in the amount field.
	 */
	public final NumberFormat amountFormat = AmountFormatter.getAmountFormat();
	public final ButtonStyler iconHelper = new ButtonStyler();

	/**
	 * Null until onCreateContent reads the intent extra; submitDeposit sends whatever this holds
	 * when the button is tapped.
	 */
	public Deposit deposit;

	/**
	 * Returns nothing to the caller; this screen reacts to the outcome only through the status
	 * codes in onBundleResult.
	 */
	public static void submitDeposit( ConfirmDepositActivity activity ) {
		activity.getCallManager()
		        .execute( new ShowDepositAction( activity.deposit ) );

	}


	@Override
	public void onCreateContent( Bundle saved ) {
		setContentView( R.layout.confirmdeposit );

		final AppStrings stringResources = AppStrings.stringResources;
		Analytics.applyTheme( findViewById( android.R.id.content ) );

		Analytics.setScreenTitle( this, stringResources.getString( R.string.alias_dashboard_screentitleconfirmdeposit_txt ), false );

		// Retrieve the selected depsit object;
		deposit = ( Deposit ) getIntent().getSerializableExtra(
				"com.dortevik.extra.DEPOSIT" );

		//Account label, text and formatted value
		TextView textView;
		// bindField gets the label text and a key string, and its returned TextView is filled with
		// the value on the next lines.
		textView = Analytics.bindField( ( ViewGroup ) findViewById( R.id.account ), stringResources.getString( R.string.alias_dashboard_screentitledepositto_txt ), "deposit_account_non_edit" );
		// Needs the deposit extra: if it was absent, deposit is null and this dereference throws.
		final String formattedAccount = Analytics.formatAccount( deposit.account );
		textView.setText( formattedAccount );

		//Deposit label and text
		textView = Analytics.bindField( ( ViewGroup ) findViewById( R.id.amount ), stringResources.getString( R.string.alias_deposit_makedepositlabelamount_txt ), "amount_non_edit" );
		textView.setText( amountFormat.format( deposit.amount ) );

		//Front Lable and text
		TextView prompt = findViewById( R.id.frontlabel );
		prompt.setText( stringResources.getString( R.string.alias_deposit_makedepositlabelfront_txt ) );
		prompt.setTextColor( stringResources.getColor( R.string.alias_global_primarylabeltextcolor_txt ) );

		//Back Lable and text
		prompt = findViewById( R.id.backlabel );
		prompt.setText( stringResources.getString( R.string.alias_deposit_makedepositlabelback_txt ) );
		prompt.setTextColor( stringResources.getColor( R.string.alias_global_primarylabeltextcolor_txt ) );

		//Front Image button
		ImageButton frontImageButton = findViewById( R.id.btn_check_front );
		// With no front image name the button shows the configured capture icon; otherwise the
		// name is resolved in the app's private files directory and that file is decoded for
		// display.
		if ( deposit.frontImage == null ) {
			iconHelper.setImage( frontImageButton, R.string.alias_deposit_capturefrontimagebutton_img );
		} else {
			// Show the captured image read from the deposit's file
			final Bitmap bitmap = Analytics.decodeFile( getFileStreamPath( deposit.frontImage ).getPath() );
			final BitmapDrawable drawing = Analytics.toDrawable( bitmap );
			c_2.a( this ).c().a( drawing ).a( frontImageButton );
		}
		//Back Image button
		ImageButton backImageButton = findViewById( R.id.btn_check_back );
		// Same choice as the front image, using the back image name and the back capture icon.
		if ( deposit.backImage == null ) {
			iconHelper.setImage( backImageButton, R.string.alias_deposit_capturebackimagebutton_img );
		} else {
			// Show the captured image read from the deposit's file
			final Bitmap bitmap = Analytics.decodeFile( getFileStreamPath( deposit.backImage ).getPath() );
			final BitmapDrawable drawing = Analytics.toDrawable( bitmap );
			c_2.a( this ).c().a( drawing ).a( backImageButton );
		}

		// Submit button
		MaterialButton button;
		button = findViewById( R.id.btn_submit );
		Analytics.styleButton( button, stringResources.getString( R.string.alias_global_usermsgbuttonconfirm_txt ) );
		button.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				// The event is recorded before submission, so it is logged even when the
				// submission later fails.
				Analytics.getTracker().trackEvent( 1156 );
				ConfirmDepositActivity.submitDeposit( ConfirmDepositActivity.this );
			}
		} );

	}


	@Override
	public void onBundleResult( int nCallID, int nStatus, Bundle resultData ) {
		super.onBundleResult( nCallID, nStatus, resultData );

		// Any other call ID is handled only by the superclass call above.
		switch ( nCallID ) {

			// Result of the deposit confirmation
			case 2:
				switch ( nStatus ) {
					case 200:
						// Flag the deposit change in the application state
						App.instance.getConfig().state.depositsChanged = true;

						final Intent result = new Intent().putExtras( resultData );
						// The result bundle is copied into the reply intent's extras, and
						// RESULT_FIRST_USER marks a completed deposit for the calling screen.
						setResult( Activity.RESULT_FIRST_USER, result );
						finish();
						break;

					// 201 keeps the screen open with the error text; any other status is ignored.
					case 201:
						showErrorMessage( resultData.getString( Intent.EXTRA_TEXT ) );
						break;
				}
				break;
		}
	}

}
