/*
 * Manages two alert SMS numbers, each slot with a text field, an on/off toggle and an overlay
 * shown while that number is activated. Public fields hold the shared state: the activated flags
 * drive overlays and toggle handling, anyEdited records a successful request, and the edited flags
 * feed the back-button check. Toggling on an inactive slot sends a ToggleSmsRequest. Unchecking an
 * active slot, or tapping its overlay, opens a confirm dialog whose first button sends a
 * SaveSmsNumberRequest for slot 1 or 2. onActivityResult applies each outcome by request code, and
 * onSaveInstanceState keeps the state across recreation.
 */
package com.dortevik.app.alerts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.DH21377.R;

import androidx.fragment.app.FragmentManager;

import rx.functions.Action1;

import sdk.core.data.request.SaveSmsNumberRequest;
import sdk.core.data.request.ToggleSmsRequest;
import app.core.service.strings.AppStrings;
import sdk.core.ui.alerts.delivery.DeliveryOptionActivity;
import sdk.core.ui.alerts.delivery.PrimarySmsWatcher;
import sdk.core.ui.alerts.delivery.SecondarySmsWatcher;
import app.core.domain.banking.support.view.utils.Analytics;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;
import app.calronex.text.TextInputWatcher;

/**
 * Delivery Option Configuration Activity for Alert SMS
 */
public class ConfigureSmsActivity extends DeliveryOptionActivity {

	/**
	 * The class name and suffix are joined without a separator, e.g.
	 * "com.dortevik.app.alerts.activity.ConfigureSmsActivityprimary_activated". The same keys are
	 * used for intent extras and saved state.
	 */
	public static final String PRIMARY_ACTIVATED_KEY = ConfigureSmsActivity.class.getCanonicalName() + "primary_activated";
	public static final String SECONDARY_ACTIVATED_KEY = ConfigureSmsActivity.class.getCanonicalName() + "secondary_activated";
	/**
	 * Every successful result in onActivityResult sets this true. On back, it decides whether the
	 * caller gets RESULT_OK with the reload flag, and it is kept across recreation under the
	 * reload-flag key.
	 */
	public boolean anyEdited = false;

	/**
	 * Read by onBackPressed, together with the field text and toggle state, to decide whether to
	 * ask the user before leaving.
	 */
	public boolean primaryEdited = false;
	public boolean secondaryEdited = false;

	/**
	 * The toggle listeners compare the switch state against these flags. A flag must therefore be
	 * updated before setChecked is called on its toggle; otherwise the listener treats the change
	 * as a user action and sends a request or opens the disable dialog.
	 */
	public boolean primaryActivated;
	public boolean secondaryActivated;

	public EditText primaryNumberField;
	public EditText secondaryNumberField;

	public CompoundButton primaryToggle;
	public CompoundButton secondaryToggle;

	/**
	 * Each overlay is shown while its slot is activated, unless changes are switched off, and when
	 * tapped it opens the edit dialog for that slot.
	 */
	public View primaryOverlay;
	public View secondaryOverlay;

	/**
	 * All three dialogs are created in initViews. The edit and disable dialogs carry the slot
	 * number as payload, so one dialog serves both slots.
	 */
	public ResultDialog editNumberDialog;
	public ResultDialog disableNumberDialog;
	public ResultDialog verifyNumberDialog;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Bundle data) {

		super.onActivityResult(requestCode, resultCode, data);

		// 200: request succeeded, 201: request failed
		switch (requestCode) {
			// Codes 3 and 7 update the primary and secondary slot the same way: success marks the
			// slot activated and shows its overlay, and failure unchecks its toggle. The listener
			// opens the disable dialog only when the flag is true, so that uncheck sends nothing
			// while the slot is still inactive.
			case 3: {
				switch (resultCode) {
					case 201:{
						CompoundButton toggle = findViewById(R.id.field_one_toggle);
						toggle.setChecked(false);
						showErrorToast(data.getString(Intent.EXTRA_TEXT));
						break;
					}
					case 200:
						anyEdited = true;
						primaryActivated = true;
						primaryOverlay.setVisibility(View.VISIBLE);
						showSnackbarMessage(data.getString(Intent.EXTRA_TEXT));
						Intent intent = new Intent();
						intent.putExtra("com.dortevik.extra.LOAD_FROM_SAMI", true);
						// Only the primary success sets the result here. The secondary path relies
						// on anyEdited, which makes a later back press return the same result
						// through exitActivity.
						setResult(RESULT_OK, intent);
						break;
				}
				break;
			}
			case 7: {
				switch (resultCode) {
					case 201: {
						CompoundButton toggle = findViewById(R.id.field_two_toggle);
						toggle.setChecked(false);
						showErrorToast(data.getString(Intent.EXTRA_TEXT));
						break;
					}
					case 200:
						anyEdited = true;
						secondaryActivated = true;
						secondaryOverlay.setVisibility(View.VISIBLE);
						showSnackbarMessage(data.getString(Intent.EXTRA_TEXT));
						break;
				}
				break;
			}
			// Codes 8 and 9 apply a deactivation outcome to the primary and secondary slot. On
			// failure the flag is set true before the toggle is re-checked, so the listener sees
			// checked and activated and sends no ToggleSmsRequest.
			case 8: {
				switch (resultCode) {
					case 201: {
						showErrorToast(data.getString(Intent.EXTRA_TEXT));
						primaryActivated = true;
						primaryToggle.setChecked(true);
						primaryOverlay.setVisibility(View.VISIBLE);
						break;
					}
					case 200:
						// On success the flag goes false first, so the following uncheck does not
						// reopen the disable dialog; the field is then emptied and focused for a
						// new number.
						anyEdited = true;
						primaryActivated = false;
						primaryToggle.setChecked(false);
						primaryOverlay.setVisibility(View.GONE);
						primaryNumberField.setText("");
						primaryNumberField.requestFocus();
						showSnackbarMessage(data.getString(Intent.EXTRA_TEXT));
						break;
				}
				break;
			}
			case 9: {
				switch (resultCode) {
					case 201:{
						showErrorToast(data.getString(Intent.EXTRA_TEXT));
						secondaryActivated = true;
						secondaryToggle.setChecked(true);
						secondaryOverlay.setVisibility(View.VISIBLE);
						break;
					}
					case 200:
						anyEdited = true;
						secondaryActivated = false;
						secondaryToggle.setChecked(false);
						secondaryOverlay.setVisibility(View.GONE);
						secondaryNumberField.setText("");
						secondaryNumberField.requestFocus();
						showSnackbarMessage(data.getString(Intent.EXTRA_TEXT));
						break;
				}
				break;
			}

		}
	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.alerts_configure_delivery_option_template_3);
		Analytics.getInstance().logEvent(2221);

		String title = AppStrings.instance.getString(R.string.alias_alerts_smsalerts_title_txt);

		FragmentManager supportFragmentManager = getSupportFragmentManager();

		// Each dialog is built as non-dismissible with continue and cancel buttons, and is
		// obtained through ResultDialog.getOrCreate with the fragment manager and its own tag
		// string.
		DialogBuilder editNumberBuilder = new DialogBuilder();
		editNumberBuilder.dismissible = false;
		editNumberBuilder.setTitle(R.string.alias_alerts_edit_number_dialog_title_txt);
		editNumberBuilder.setMessage(R.string.alias_alerts_edit_number_dialog_message_txt);
		editNumberBuilder.setPositiveButton(R.string.alias_global_usermsgbuttoncontinue_txt);
		editNumberBuilder.setNegativeButton(R.string.alias_global_usermsgbuttoncancel_txt);
		editNumberDialog = ResultDialog.getOrCreate(supportFragmentManager, "confirm_edit_number", editNumberBuilder);

		DialogBuilder disableNumberBuilder = new DialogBuilder();
		disableNumberBuilder.dismissible = false;
		disableNumberBuilder.setTitle(R.string.alias_alerts_disable_number_dialog_title_txt);
		disableNumberBuilder.setMessage(R.string.alias_alerts_disable_number_dialog_message_txt);
		disableNumberBuilder.setPositiveButton(R.string.alias_global_usermsgbuttoncontinue_txt);
		disableNumberBuilder.setNegativeButton(R.string.alias_global_usermsgbuttoncancel_txt);
		disableNumberDialog = ResultDialog.getOrCreate(supportFragmentManager, "conirm_disable_number",
				disableNumberBuilder);

		DialogBuilder verifyNumberBuilder = new DialogBuilder();
		verifyNumberBuilder.dismissible = false;
		verifyNumberBuilder.setTitle(R.string.alias_alerts_verify_dialog_title_txt);
		verifyNumberBuilder.setMessage(R.string.alias_alerts_verify_dialog_message_txt);
		verifyNumberBuilder.setPositiveButton(R.string.alias_global_usermsgbuttoncontinue_txt);
		verifyNumberBuilder.setNegativeButton(R.string.alias_global_usermsgbuttoncancel_txt);
		verifyNumberDialog = ResultDialog.getOrCreate(supportFragmentManager, "promptVerifyNumber", verifyNumberBuilder);

		String primaryValue;
		String secondaryValue;

		// After recreation, the saved numbers, flags and anyEdited take precedence over the
		// intent. On a fresh start, anyEdited keeps its false default, and activation comes from
		// intent extras keyed by the two constants, defaulting to false.
		if (savedInstanceState != null) {
			primaryActivated = savedInstanceState.getBoolean(PRIMARY_ACTIVATED_KEY);
			secondaryActivated = savedInstanceState.getBoolean(SECONDARY_ACTIVATED_KEY);
			primaryValue = savedInstanceState.getString("primary_number");
			secondaryValue = savedInstanceState.getString("secondary_number");
			anyEdited = savedInstanceState.getBoolean("com.dortevik.extra.LOAD_FROM_SAMI");
		} else {
			primaryValue = getPrimaryValue();
			secondaryValue = getSecondaryValue();
			primaryActivated = getIntent().getBooleanExtra(PRIMARY_ACTIVATED_KEY, false);
			secondaryActivated = getIntent().getBooleanExtra(SECONDARY_ACTIVATED_KEY, false);
		}

		TextView descriptionLabel = (TextView) findViewById(R.id.configure_delivery_options_config_message);

		//entry groups
		final TextInputLayout primaryInputLayout = (TextInputLayout) findViewById(R.id.configure_delivery_options_input_label);
		final TextInputLayout secondaryInputLayout = (TextInputLayout) findViewById(R.id.configure_delivery_options_input_label_optional);

		//entry fields
		primaryNumberField = primaryInputLayout.getEditText();
		if(primaryNumberField != null) {
			primaryNumberField.setText(primaryValue);
		}
		secondaryNumberField = secondaryInputLayout.getEditText();
		if(secondaryNumberField != null) {
			secondaryNumberField.setText(secondaryValue);
		}

		Analytics.setTextSafely((TextView) primaryNumberField, null);
		primaryNumberField.addTextChangedListener(new TextInputWatcher(primaryInputLayout));
		// Besides TextInputWatcher, each field gets a formatter that reformats typed digits as a
		// phone number. That formatted text is what later goes into the requests.
		primaryNumberField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		Analytics.setTextSafely((TextView) secondaryNumberField, null);
		secondaryNumberField.addTextChangedListener(new TextInputWatcher(secondaryInputLayout));
		secondaryNumberField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

		String descriptionText = AppStrings.instance.getString(R.string.alias_alerts_sms_configmessage_txt);
		String primaryDescription = AppStrings.instance.getString(
				R.string.alias_alerts_primary_sms_description_txt);
		String secondaryDescription = AppStrings.instance.getString(
				R.string.alias_alerts_secondary_sms_description_txt);
		primaryNumberField.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		primaryNumberField.setCursorVisible(false);
		// The slot watchers receive this activity, which gives them access to its public state
		// fields.
		primaryNumberField.addTextChangedListener(new PrimarySmsWatcher(this));
		secondaryNumberField.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		secondaryNumberField.setCursorVisible(false);
		secondaryNumberField.addTextChangedListener(new SecondarySmsWatcher(this));
		descriptionLabel.setText(descriptionText);

		styleField(AppStrings.instance, (TextInputEditText) primaryNumberField, primaryDescription,
				R.string.alias_alerts_input_text_color_txt);
		styleField(AppStrings.instance, (TextInputEditText) secondaryNumberField, secondaryDescription,
				R.string.alias_alerts_input_text_color_txt);

		primaryOverlay = findViewById(R.id.input_overlay_1);
		primaryOverlay.setContentDescription(AppStrings.instance.getString(R.string.alias_alerts_sms_primary_overlay_accessibility_txt));
		primaryOverlay.setOnClickListener(v -> {
				// The payload records which slot was tapped, so the shared edit-dialog handler
				// knows which field to read and which slot to send.
				ConfigureSmsActivity.this.editNumberDialog.setSerializablePayload(1);
				ConfigureSmsActivity.this.editNumberDialog.showOnce(ConfigureSmsActivity.this.getSupportFragmentManager());
		});

		secondaryOverlay = findViewById(R.id.input_overlay_2);
		secondaryOverlay.setContentDescription(AppStrings.instance.getString(R.string.alias_alerts_sms_secondary_overlay_accessibility_txt));
		secondaryOverlay.setOnClickListener(v -> {
				ConfigureSmsActivity.this.editNumberDialog.setSerializablePayload(2);
				ConfigureSmsActivity.this.editNumberDialog.showOnce(ConfigureSmsActivity.this.getSupportFragmentManager());
		});

		if (primaryActivated) {
			primaryOverlay.setVisibility(View.VISIBLE);
		} else {
			primaryOverlay.setVisibility(View.GONE);
		}

		if (secondaryActivated) {
			secondaryOverlay.setVisibility(View.VISIBLE);
		} else {
			secondaryOverlay.setVisibility(View.GONE);
		}

		Action1<ResultDialog.ButtonResult> onEditNumberResult = buttonResult -> {
			// A missing payload falls back to slot 1, and any value other than 2 also reads the
			// primary field, while the raw value is passed on as the slot. For example, payload 2
			// reads the secondary field and sends SaveSmsNumberRequest(2, its text).
			Integer boxId = editNumberDialog.getPayload() == null ? 1 : (Integer) editNumberDialog.getPayload();
			EditText et = boxId == 2 ? secondaryNumberField : primaryNumberField;
			String phoneNumber = et.getText().toString();

			switch (buttonResult.ordinal()) {
				case 0:
					getCallManager().execute(new SaveSmsNumberRequest(boxId, phoneNumber));
					break;
			}
		};

		Action1<ResultDialog.ButtonResult> onDisableNumberResult = buttonResult -> {
			Integer boxId = disableNumberDialog.getPayload() == null ? 1 : (Integer) disableNumberDialog.getPayload();
			EditText et = boxId == 2 ? secondaryNumberField : primaryNumberField;
			String phoneNumber = et.getText().toString();
			CompoundButton toggle = boxId == 2 ? secondaryToggle : primaryToggle;

			// Ordinal 0 sends the number with its slot. Ordinal 1 re-checks the toggle; because
			// the slot is still activated, the listener takes neither branch and no request
			// follows. Other ordinals do nothing.
			switch (buttonResult.ordinal()) {
				case 0:
					getCallManager().execute(new SaveSmsNumberRequest(boxId, phoneNumber));
					break;
				case 1:
					toggle.setChecked(true);
					break;
			}
		};

		editNumberDialog.observeResults(this).c(onEditNumberResult);
		disableNumberDialog.observeResults(this).c(onDisableNumberResult);
		// Ordinal 0 of the verify prompt leaves with RESULT_OK and the reload flag; any other
		// button keeps the user on the screen.
		verifyNumberDialog.observeResults(this).c(buttonResult -> {
			switch (buttonResult.ordinal()) {
				case 0:
					exitActivity(true);
					break;
			}
		});

		primaryToggle = findViewById(R.id.field_one_toggle);
		secondaryToggle = findViewById(R.id.field_two_toggle);
		// Only a change that disagrees with the flag has an effect. Checking while inactive sends
		// a ToggleSmsRequest with the current text for slot 1; unchecking while active asks for
		// confirmation. Matching states are ignored.
		primaryToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
				if (isChecked && !primaryActivated) {
						String phoneNumber = primaryNumberField.getText().toString();
						ToggleSmsRequest request = new ToggleSmsRequest(phoneNumber, 1);
						getCallManager().execute(request);
				} else {
						if (!isChecked && primaryActivated) {
								disableNumberDialog.setSerializablePayload(1);
								disableNumberDialog.showOnce(getSupportFragmentManager());
						}
				}
		});
		secondaryToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
				if (isChecked && !secondaryActivated) {
						String phoneNumber = secondaryNumberField.getText().toString();
						ToggleSmsRequest request = new ToggleSmsRequest(phoneNumber, 2);
						getCallManager().execute(request);
				} else {
						if (!isChecked && secondaryActivated) {
								disableNumberDialog.setSerializablePayload(2);
								disableNumberDialog.showOnce(getSupportFragmentManager());
						}
				}
		});

		// With SMS changes switched off, the screen becomes read-only: fields are disabled, and
		// toggles and overlays are hidden. The secondary group is also hidden if no secondary
		// number is known.
		if (!AppStrings.instance.isEnabled(R.string.alias_is_alert_sms_change_enabled)) {
			primaryNumberField.setEnabled(false);
			secondaryNumberField.setEnabled(false);
			primaryToggle.setVisibility(View.GONE);
			primaryToggle.setEnabled(false);
			secondaryToggle.setVisibility(View.GONE);
			secondaryToggle.setEnabled(false);
			primaryOverlay.setVisibility(View.GONE);
			secondaryOverlay.setVisibility(View.GONE);
			if (secondaryValue == null || secondaryValue.isEmpty()) {
				secondaryInputLayout.setVisibility(View.GONE);
			}
		}

		primaryNumberField.setContentDescription(primaryDescription);
		secondaryNumberField.setContentDescription(secondaryDescription);

		Analytics.setActivityTitle(this, title);

		// The listeners are already attached, but the checked state equals the activated flag, so
		// neither branch runs and no request or dialog is triggered.
		primaryToggle.setChecked(primaryActivated);
		secondaryToggle.setChecked(secondaryActivated);
	}

	/**
	 * Exit point for this activity based on provided result
	 *
	 * @param result whether to return {@code RESULT_OK} with the reload flag
	 */
	public final void exitActivity(boolean result) {
		// The false path goes to the superclass back handling, which skips the unsaved-number
		// check in this class's onBackPressed.
		if (!result) {
			super.onBackPressed();
		} else {
			Intent intent = new Intent();
			intent.putExtra("com.dortevik.extra.LOAD_FROM_SAMI", true);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		String phoneNumber1 = primaryNumberField.getText().toString();
		String phoneNumber2 = secondaryNumberField.getText().toString();

		// Asks before leaving when a slot was edited, holds text and has its toggle off. For
		// example, primaryEdited true, a typed number and an unchecked primary toggle show the
		// verify dialog. Otherwise the screen exits, with RESULT_OK only if anyEdited is true.
		if (
				(primaryEdited && !phoneNumber1.isEmpty() && !primaryToggle.isChecked())
				|| (secondaryEdited && !phoneNumber2.isEmpty() && !secondaryToggle.isChecked()))
		{
			verifyNumberDialog.showOnce(getSupportFragmentManager());
		} else {
			exitActivity(anyEdited);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(PRIMARY_ACTIVATED_KEY, primaryActivated);
		outState.putBoolean(SECONDARY_ACTIVATED_KEY, secondaryActivated);
		outState.putString("primary_number", primaryNumberField.getText().toString());
		outState.putString("secondary_number", secondaryNumberField.getText().toString());
		// anyEdited shares the reload-flag key with the intent extra, and initViews reads it back
		// from that same key.
		outState.putBoolean("com.dortevik.extra.LOAD_FROM_SAMI", anyEdited);
	}
}
