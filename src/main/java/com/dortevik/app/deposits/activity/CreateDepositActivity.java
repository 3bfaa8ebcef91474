/*
 * Collects an account, an amount and front and back check images, then passes them as a Deposit to
 * ConfirmDepositActivity. initLayout builds the form rows, and onInitialLoad fills the account
 * list and, on first load, starts the deposit and additional-info calls, whose results arrive in
 * onBundleResult. Tapping an image row runs CaptureClickListener, whose activity result goes
 * through handleCaptureResult into setSlotImage and the image path fields. The done button builds
 * the Deposit only when scrollToFirstInvalid returns true. A confirm result of 1 deletes the image
 * files and finishes with that result, and the path and flag fields survive recreation through the
 * saved instance state.
 */
package com.dortevik.app.deposits.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.check.ViewImageActivity;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.util.StringUtils;
import core.platform.data.requests.AdditionalInfoCall;
import app.service.request.DepositsCalls;
import app.core.service.strings.AppStrings;
import app.core.model.account.Account;
import app.data.model.account.AccountFilter;
import core.platform.domain.model.accounts.ExtendedAccount;
import core.platform.domain.model.accounts.LimitedAccount;
import core.platform.domain.model.deposits.Deposit;
import app.core.domain.banking.support.view.utils.Analytics;
import app.base.fragment.Permission;
import app.check.capture.CheckCaptureIntents;
import app.check.capture.CheckCaptureIntents.CaptureSide;
import app.check.capture.RefreshClickHandler;
import core.platform.session.config.Config;
import app.calronex.accounts.AccountSource.AccountRowType;
import app.calronex.rows.BaseFormActivity;
import core.platform.ui.form.FormComponent;
import app.calronex.rows.RowType;
import ui.form.widget.CurrencyWidget;
import ui.imageform.ImageFormWidget;
import app.mobile.util.format.AmountFormatter;

import rx.functions.Func1;

import java.util.Arrays;
import java.util.List;

/**
 * Represents and interface that allows creation of a new rdc deposit.
 */
public class CreateDepositActivity extends BaseFormActivity {

	/* Constants. */
	private static final int IMAGE_CAPTURE_REQUEST_FRONT = 1;
	/**
	 * onActivityResult routes request codes 1 (front) and 2 (back) to handleCaptureResult, and 3
	 * to the confirm handling.
	 */
	private static final int IMAGE_CAPTURE_REQUEST_BACK = 2;
	private static final int CONFIRM_REQUEST_CODE = 3;

	/**
	 * These are Bundle keys, each written in onSaveInstanceState and read back under the same key
	 * in onRestoreInstanceState.
	 */
	private static final String SAVE_SLOT_FRNT_COLOR_EXTRA = "com.dortevik.intent.extra.SLOT_FRNT_COLOR_EXTRA";
	private static final String SAVE_SLOT_BACK_COLOR_EXTRA = "com.dortevik.intent.extra.SLOT_BACK_COLOR_EXTRA";
	private static final String SAVE_SLOT_FRNT_BW_EXTRA = "com.dortevik.intent.extra.SLOT_FRNT_BW_EXTRA";
	private static final String SAVE_SLOT_BACK_BW_EXTRA = "com.dortevik.intent.extra.SLOT_BACK_BW_EXTRA";
	private static final String SAVE_COMPRESS_FRNT = "com.dortevik.intent.extra.COMPRESS_FRNT";
	private static final String SAVE_COMPRESS_BACK = "com.dortevik.intent.extra.COMPRESS_BACK";

	public SpinnerComponent<Account> accountSpinner;
	public CurrencyWidget amountInput;
	public ImageFormWidget<String> frontImageField;
	public ImageFormWidget<String> backImageField;

	/**
	 * The color paths become Deposit.frontImage and backImage and the BW paths frontImageBW and
	 * backImageBW; handleCaptureResult always stores into the color fields.
	 */
	public String frontColorImage = null;
	public String frontBwImage = null;
	/**
	 * Set to true by setSlotImage whenever an image is stored for that side, whether color or BW.
	 */
	public boolean frontCompressed;
	public String backColorImage = null;
	public String backBwImage = null;
	public boolean backCompressed;

	/**
	 * True from the moment onInitialLoad issues DepositsCalls or AdditionalInfoCall until
	 * onBundleResult clears it; while either is still set after a result, dialog 104 is shown.
	 */
	public boolean rdcPermissionRequested;
	public boolean additionalPermissionRequested;

	/**
	 * Supplies both the capture intent factory used by the click listeners and the per-side result
	 * handler used in handleCaptureResult.
	 */
	public final CheckCaptureIntents imageCaptureHelper = new CheckCaptureIntents();

	/**
	 * Handles the result from the capture.
	 *
	 * @param resultCode The result code
	 * @param slot       The image capture slot
	 * @param data       The result intent
	 */
	public final void handleCaptureResult(final int resultCode,
	                                      final CaptureSide slot,
	                                      final Intent data) {

		// Accepts Activity.RESULT_OK (-1) or 1; any other code, such as a cancel (0), returns
		// without storing anything.
		final boolean result = resultCode == Activity.RESULT_OK ||
				resultCode == 1;
		if (!result) {
			return;
		}

		Analytics.getTracker().trackEvent(slot.resultCode);
		// The handler turns the result intent into an image path; a null path leaves the slot and
		// fields unchanged.
		final String imagePath = (String) imageCaptureHelper.createResultHandler(
				AppStrings.instance, this, slot).call(data);

		if (imagePath != null) {
			// Captured images are always stored as the color image of their side.
			setSlotImage(CaptureSide.FRONT == slot, true, imagePath);
		}

	}

	@Override
	public void initLayout() {
		// The layout must be inflated before setRowContainer, because the row container is looked
		// up inside it and every add*Row call appends there.
		setContentView(R.layout.checkdeposit);
		setRowContainer((ViewGroup) findViewById(R.id.entry_rows));

		final AppStrings strings = AppStrings.instance;

		// Start tracking screen
		Analytics.trackScreen(findViewById(android.R.id.content));
		Analytics.trackScreen(this,
				strings.getString(R.string.alias_dashboard_screentitlemakedeposit_txt),
				false);

		// With custom accounts the spinner uses row type NONE, and onInitialLoad takes its data
		// from config.customAccounts instead of the RDC-filtered accounts.
		final boolean useCustomAccounts = strings.getBoolean(
				R.string.alias_deposit_use_custom_rdc_accounts_bol);

		accountSpinner = addSpinnerRow(
				strings.getString(R.string.alias_dashboard_screentitledepositto_txt),
				"deposit_account",
				useCustomAccounts ? AccountRowType.NONE : AccountRowType.PRIMARY);
		// The null item lets the spinner start with no account chosen, with the hint showing the
		// account error text.
		accountSpinner.setNullItemEnabled(true);
		accountSpinner.setHint(strings.getString(
				R.string.alias_deposit_account_error_txt));

		amountInput = addCurrencyField(
				strings.getString(R.string.alias_deposit_makedepositlabelamount_txt),
				"amount");

		final TextView disclaimer = findViewById(R.id.disclaimer);
		// The string holds literal backslash-n pairs, which are turned into real line breaks
		// before display.
		disclaimer.setText(strings.getString(R.string.alias_deposit_disclaimer_txt)
				.replace("\\n", "\n"));
		StringUtils.setTextFromStrings(strings, R.string.alias_deposit_disclaimer_col, disclaimer);

		// A single factory is shared by both listeners, and each call receives the side being
		// captured.
		final Func1<CaptureSide, Intent> intentSupplier =
				imageCaptureHelper.createCaptureIntent(strings);

		frontImageField = addListField(
				strings.getString(R.string.alias_deposit_makedepositlabelfront_txt),
				"button_front",
				RowType.IMAGE_CAPTURE);
		frontImageField.setHintText(
				strings.getString(R.string.alias_io_form_click_hint_txt));

		frontImageField.setClickListener(new CaptureClickListener(
				CaptureSide.FRONT,
				intentSupplier));
		((FormComponent) frontImageField).setCustomLabel(strings.getString(R.string.alias_deposit_image_front_error_txt));
		// Each image row gets a RefreshClickHandler validator wrapping that same row.
		frontImageField.addValidator(new RefreshClickHandler(
				frontImageField));

		backImageField = addListField(
				strings.getString(R.string.alias_deposit_makedepositlabelback_txt),
				"button_back",
				RowType.IMAGE_CAPTURE);
		backImageField.setHintText(
				strings.getString(R.string.alias_io_form_click_hint_txt));

		backImageField.setClickListener(new CaptureClickListener(CaptureSide.BACK,
				intentSupplier));
		((FormComponent) backImageField).setCustomLabel(strings.getString(R.string.alias_deposit_image_back_error_txt));
		backImageField.addValidator(new RefreshClickHandler(backImageField));
	}

	@Override
	public void onBundleResult(final int requestCode,
	                           final int resultCode,
	                           final Bundle data) {
		// The base class handles the result first, and the switch below adds deposit-specific
		// handling.
		super.onBundleResult(requestCode, resultCode, data);

		// handle the error scenario
		switch (requestCode) {
			// Case 1 deliberately falls into case 3. A result for request 1 therefore also clears
			// additionalPermissionRequested and runs the 200 handling below; its 201 error is shown
			// once, above.
			case 1:
				// A result for request 1 means the deposit call has answered, so its pending flag
				// is cleared.
				rdcPermissionRequested = false;

				if (resultCode != 200) {
					if (resultCode == 201) {
						showErrorMessage(data.getString(Intent.EXTRA_TEXT));
					}
				}
				// NOTE: fall-through!
			case 3:
				additionalPermissionRequested = false;

				// handle the generic errors
				switch (resultCode) {
					case 200:
						// The custom account list is loaded only when the spinner has no data, so
						// a list already set by onInitialLoad is kept.
						if (accountSpinner.getData() == null || accountSpinner.getData().isEmpty()) {
							accountSpinner.setData(App.instance.getConfig()
									.customAccounts.accounts);
						}
						break;
					case 201:
						if (requestCode != 1) {
							showErrorMessage(data.getString(Intent.EXTRA_TEXT));
						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}

		// After this result, if either call is still pending, dialog 104 is shown.
		if (rdcPermissionRequested || additionalPermissionRequested) {
			showAppDialog(104);

		}

	}

	@Override
	public void onInitialLoad(final boolean isFristLoad) {
		final Config config = App.instance.getConfig();
		final AppStrings strings = AppStrings.instance;

		final boolean useCustomAccounts = strings.getBoolean(
				R.string.alias_deposit_use_custom_rdc_accounts_bol);

		// The calls are issued only on first load, and each is guarded by its flag so that it is
		// not sent again while already requested.
		if (isFristLoad) {
			if (config.rdcSettings.enabled && !rdcPermissionRequested) {
				rdcPermissionRequested = true;
				getCallManager().execute(new DepositsCalls());
			}

			if (useCustomAccounts &&
					config.customAccounts.enabled &&
					!additionalPermissionRequested) {
				additionalPermissionRequested = true;
				getCallManager().execute(new AdditionalInfoCall());
			}
		}

		// For example, with the custom-accounts flag false, the spinner shows
		// config.getAccounts(AccountFilter.RDC).
		List<Account> accounts = useCustomAccounts ? config.customAccounts.accounts :
				config.getAccounts(AccountFilter.RDC);

		accountSpinner.setInfoTextColor(strings.getInteger(
				R.string.alias_io_form_additional_info_color_txt));
		accountSpinner.setData(accounts);

		// Each selection is mapped to an ExtendedAccount or to null. When the account has a limit,
		// the info text becomes the limit label formatted in the Analytics locale with
		// AmountFormatter's amount; otherwise the info text is cleared.
		accountSpinner.getSelectionStream()
				.map(g -> g instanceof ExtendedAccount ? (ExtendedAccount) g : null)
				.subscribe((g) -> {
					if (g != null) {
						final LimitedAccount extended = (LimitedAccount) g;

						if (extended.getLimit() != null) {
							final String format = strings.getString(
									R.string.alias_deposit_limit_label_txt);
							final String text =
									String.format(Analytics.getLocale(),
											format,
											AmountFormatter.format(extended.getLimit()));

							accountSpinner.setInfoText(text);
							return;
						}
					}
					accountSpinner.setInfoText(null);
				});

	}

	@Override
	public ScrollView getScrollView() {
		return (ScrollView) findViewById(R.id.scroll_view);
	}

	@Override
	public MaterialButton getDoneButton() {
		return (MaterialButton) findViewById(R.id.nextbtn);
	}

	/**
	 * Sets an image into one of the four slots.
	 *
	 * @param isFront {@code true} if this is the front image
	 * @param isColor {@code true} if this is a color image
	 * @param path    The image path
	 */
	public void setSlotImage(final boolean isFront,
	                         final boolean isColor,
	                         final String path) {

		ImageFormWidget<String> imageField;
		if (isFront) {
			// The compressed flag is set for the side before the color or BW branch, so both kinds
			// of image set it.
			frontCompressed = true;
			imageField = frontImageField;
		} else {
			backCompressed = true;
			imageField = backImageField;
		}

		if (isColor) {
			// Only a color image becomes the widget value and preview, and CaptureClickListener
			// checks that value to decide between the viewer and a fresh capture.
			imageField.setValue(path);
			imageField.setImagePath(path);
			if (isFront) {
				frontColorImage = path;
			} else {
				backColorImage = path;
			}
		} else {
			if (isFront) {
				frontBwImage = path;
			} else {
				backBwImage = path;
			}
		}

	}

	@Override
	public void styleDoneButton(MaterialButton doneButton) {
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				Analytics.getTracker().trackEvent(1149);
				// The deposit is built and sent on only when scrollToFirstInvalid returns true.
				if (scrollToFirstInvalid()) {
					Deposit deposit = new Deposit();
					deposit.account = accountSpinner.getValue();
					deposit.amount = amountInput.getAmount();
					deposit.frontImage = frontColorImage;
					deposit.backImage = backColorImage;
					deposit.frontImageBW = frontBwImage;
					deposit.backImageBW = backBwImage;
					// ReviewDepositActivity reads a Deposit from this same extra key with
					// getSerializableExtra.
					startActivityForResult(new Intent(
							CreateDepositActivity.this,
							ConfirmDepositActivity.class)
							.putExtra("com.dortevik.extra.DEPOSIT", deposit),
							CONFIRM_REQUEST_CODE);
				}
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityResult(final int requestCode,
	                             final int resultCode,
	                             final Intent data) {
		switch (requestCode) {
			case IMAGE_CAPTURE_REQUEST_FRONT:
			case IMAGE_CAPTURE_REQUEST_BACK:
				handleCaptureResult(resultCode,
						requestCode == IMAGE_CAPTURE_REQUEST_FRONT ?
								CaptureSide.FRONT :
								CaptureSide.BACK,
						data);
				break;

			case CONFIRM_REQUEST_CODE:
				// A confirm result of 1 passes each non-null name among the two widget values and
				// frontColorImage to deleteFile, then returns result 1 with the confirm data to
				// the caller and closes this screen.
				if (resultCode == 1) {

					final List<String> files = Arrays.asList(
							frontImageField.getValue(),
							backImageField.getValue(),
							frontColorImage);
					for (final String file : files) {
						if (file != null) {
							deleteFile(file);
						}
					}
					setResult(1, data);
					finish();
				}

				break;

			default:
				// Request codes other than 1 to 3 are left to the base class.
				super.onActivityResult(requestCode, resultCode, data);
				break;

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Each key missing from the bundle yields null for the paths and false for the flags.
		frontColorImage = savedInstanceState.getString(SAVE_SLOT_FRNT_COLOR_EXTRA);
		backColorImage = savedInstanceState.getString(SAVE_SLOT_BACK_COLOR_EXTRA);
		frontBwImage = savedInstanceState.getString(SAVE_SLOT_FRNT_BW_EXTRA);
		backBwImage = savedInstanceState.getString(SAVE_SLOT_BACK_BW_EXTRA);
		frontCompressed = savedInstanceState.getBoolean(SAVE_COMPRESS_FRNT);
		backCompressed = savedInstanceState.getBoolean(SAVE_COMPRESS_BACK);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		// The images are kept only as path strings, so saving these fields is what lets a
		// recreated screen still build the Deposit.
		outState.putString(SAVE_SLOT_FRNT_COLOR_EXTRA, frontColorImage);
		outState.putString(SAVE_SLOT_BACK_COLOR_EXTRA, backColorImage);
		outState.putString(SAVE_SLOT_FRNT_BW_EXTRA, frontBwImage);
		outState.putString(SAVE_SLOT_BACK_BW_EXTRA, backBwImage);
		outState.putBoolean(SAVE_COMPRESS_FRNT, frontCompressed);
		outState.putBoolean(SAVE_COMPRESS_BACK, backCompressed);

	}

	/**
	 * Click event for the image capture fields.
	 */
	public final class CaptureClickListener implements View.OnClickListener {
		/**
		 * The retake intent factory
		 */
		public final Func1<CaptureSide, Intent> retakeIntentFactory;

		/**
		 * The image capture slot
		 */
		public final CaptureSide side;

		/**
		 * Constructor
		 *
		 * @param side                The image capture slot
		 * @param retakeIntentFactory The intent factory method
		 */
		public CaptureClickListener(final CaptureSide side,
		                            final Func1<CaptureSide, Intent> retakeIntentFactory) {
			this.side = side;
			this.retakeIntentFactory = retakeIntentFactory;
		}

		@Override
		public void onClick(final View view) {
			// With camera permission granted, a side whose widget already holds a path opens
			// ViewImageActivity, which is given the file name and the capture intent under
			// RETAKE_INTENT; otherwise the capture intent starts directly. The request code is 1
			// for front and 2 for back.
			if (ContextCompat.checkSelfPermission(CreateDepositActivity.this,
					Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				// You can use the API that requires the permission.

				Analytics.getTracker().trackEvent(side.requestCode);

				final ImageFormWidget<String> slot = side == CaptureSide.FRONT ? frontImageField :
						backImageField;
				final Intent intent = retakeIntentFactory.call(side);
				final boolean hasPath = slot.getValue() != null;

				final Intent finalIntent = hasPath ?
						new Intent(CreateDepositActivity.this, ViewImageActivity.class)
								.putExtra("IMAGE_FILE_NAME", slot.getValue())
								.putExtra("com.dortevik.extra.RETAKE_INTENT", intent) :
						intent;

				startActivityForResult(finalIntent,
						side == CaptureSide.FRONT ? IMAGE_CAPTURE_REQUEST_FRONT :
								IMAGE_CAPTURE_REQUEST_BACK);
			} else if (ActivityCompat.shouldShowRequestPermissionRationale(
					CreateDepositActivity.this, Manifest.permission.CAMERA)) {
				// When Android asks for a rationale, only the rationale is shown and no capture or
				// permission request is made on this tap.
				showPermissionRationale(AppStrings.instance.getString(
						R.string.alias_permission_camera_rationale_new_deposit_txt),
						true);
			} else {
				// The permission request code is the ordinal of Permission.CAMERA.
				ActivityCompat.requestPermissions(CreateDepositActivity.this,
						new String[]{Manifest.permission.CAMERA},
						Permission.CAMERA.ordinal());
			}
		}
	}
}
