/*
 * Validates and saves two alert email addresses, a required primary and an optional secondary, on
 * a screen prefilled with the previous values. initViews builds the fields and hands the previous
 * values, the fields and the strings to a SaveEmailClickListener, whose tap leads to
 * saveEmailAddresses. That method does one of three things: it reports an input error on a field,
 * leaves the screen when nothing changed, or runs a SaveAlertEmailRequest through the call
 * manager. onActivityResult handles request code 2. Success returns RESULT_OK with a reload flag
 * and finishes; failure shows a toast and keeps the screen open.
 */
package com.dortevik.app.alerts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.DH21377.R;

import app.service.request.SaveAlertEmailRequest;
import app.core.service.strings.AppStrings;
import sdk.core.ui.alerts.delivery.DeliveryOptionActivity;
import sdk.core.ui.alerts.delivery.SaveEmailClickListener;
import app.core.domain.banking.support.view.utils.Analytics;
import app.calronex.text.TextInputWatcher;

/**
 * Delivery Option Configuration Activity for Alert Email Addresses
 */
public class ConfigureEmailActivity extends DeliveryOptionActivity {

    /**
     * Saves the entered email addresses
     *
     * @param prevPrimary   the previous primary email address
     * @param prevSecondary the previous secondary email address
     * @param primaryField  the {@link EditText} containing the primary email address
     * @param secondField   the {@link EditText} containing the secondary email address
     * @param strings       the {@link AppStrings} to make localized message displays
     * @param v             the saveButton tapped
     */
    public void saveEmailAddresses(String prevPrimary, String prevSecondary, EditText primaryField,
                                   EditText secondField, AppStrings strings, View v) {
        hideKeyboard();
        // Both values are trimmed, so a field holding only spaces counts as empty, and surrounding
        // spaces don't make an address look changed.
        String primary = primaryField.getText().toString().trim();
        String secondary = secondField.getText().toString().trim();

        // Only the primary is required; an empty secondary passes these checks and is sent as an
        // empty string.
        if (primary.length() <= 0) {
            Analytics.setTextSafely((TextView) primaryField,
                    strings.getString(R.string.alias_alerts_save_errormessage_invalid_email_txt));
            return;
        }
        // Either previous value may be null, so the comparisons below start from the entered values.
        if (primary.equals(secondary)) {
            // This picks which field shows the duplicate error: the primary keeps it only when the
            // primary was changed and the secondary was not. With previous "a","b" and entered
            // "b","b", the primary differs from "a" and the secondary equals "b", so the error
            // goes on the primary. Entering "a","a" puts it on the secondary.
            if (primary.equals(prevPrimary) || !secondary.equals(prevSecondary)) {
                primaryField = secondField;
            }
            Analytics.setTextSafely((TextView) primaryField,
                    strings.getString(R.string.alias_alerts_save_errormessage_duplicate_emails_txt));
            return;
        }
        if (primary.equalsIgnoreCase(prevPrimary) && secondary.equalsIgnoreCase(prevSecondary)) {
            onBackPressed();
            return;
        }
        Analytics.getInstance().logEvent(2223);
        hideKeyboard();
        getCallManager().execute(new SaveAlertEmailRequest(primary, secondary));
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.alerts_configure_delivery_option_template_1);
        Analytics.getInstance().logEvent(2220);

        AppStrings strings = AppStrings.instance;
        String title = strings.getString(R.string.alias_alerts_emailalerts_title_txt);

        String prevPrimary = getPrimaryValue();
        String prevSecondary = getSecondaryValue();

        TextView descriptionLabel = findViewById(R.id.configure_delivery_options_config_message);
        TextInputLayout primaryLabel = findViewById(R.id.configure_delivery_options_input_label);
        EditText primaryField = primaryLabel.getEditText();
        primaryField.setText(prevPrimary);
        TextInputLayout secondLabel = findViewById(
                R.id.configure_delivery_options_input_label_optional);
        EditText secondField = secondLabel.getEditText();
        secondField.setText(prevSecondary);
        MaterialButton saveBtn = findViewById(R.id.save_button);

        Analytics.setTextSafely((TextView) primaryField, null);
        primaryField.addTextChangedListener(new TextInputWatcher(Analytics.getInputLayout((TextInputEditText) primaryField)));
        Analytics.setTextSafely((TextView) secondField, null);
        secondField.addTextChangedListener(new TextInputWatcher(Analytics.getInputLayout((TextInputEditText) secondField)));

        String descriptionText = strings.getString(R.string.alias_alerts_email_configmessage_txt);
        String primaryDescription = strings.getString(R.string.alias_alerts_primary_email_description_txt);
        String secondDescription = strings.getString(R.string.alias_alerts_secondary_email_description_txt);

        descriptionLabel.setText(descriptionText);

        styleField(strings, (TextInputEditText) primaryField, primaryDescription, R.string.alias_alerts_input_text_color_txt);
        styleField(strings, (TextInputEditText) secondField, secondDescription, R.string.alias_alerts_input_text_color_txt);

        String saveBtnLabel = strings.getString(R.string.alias_alerts_config_save_button_txt);
        int saveBtnColor = strings.getColor(R.string.alias_alerts_save_button_background_color_txt);
        int saveBtnTextColor = strings.getColor(R.string.alias_alerts_save_button_text_color_txt);
        Analytics.styleButton(saveBtn, saveBtnLabel, saveBtnColor, saveBtnTextColor);
        // The listener gets the previous values as read at this point, so every later save is
        // compared against the values the screen opened with.
        saveBtn.setOnClickListener(new SaveEmailClickListener(this, prevPrimary,
                prevSecondary, primaryField, secondField, strings));

        primaryField.setContentDescription(primaryDescription);
        secondField.setContentDescription(secondDescription);

        // When email changes are switched off, the screen becomes read-only: the save button is
        // removed and both fields are disabled. The secondary row is hidden entirely if there was
        // no previous secondary address.
        if (!strings.isEnabled(R.string.alias_is_alert_email_change_enabled)) {
            saveBtn.setVisibility(View.GONE);
            primaryField.setEnabled(false);
            secondField.setEnabled(false);
            if (prevSecondary == null || prevSecondary.isEmpty()) {
                secondLabel.setVisibility(View.GONE);
            }
        }

        Analytics.setActivityTitle(this, title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled here; other codes reach just the superclass, and result
        // codes other than 200 and 201 are ignored.
        if (requestCode == 2) {
            // 200: request succeeded, 201: request failed
            switch (resultCode) {
                case 201: {
                    // On failure the activity stays open with the user's input, so they can retry.
                    showErrorToast(data.getString(Intent.EXTRA_TEXT));
                    break;
                }
                case 200: {
                    showSnackbarMessage(data.getString(Intent.EXTRA_TEXT));
                    Intent intent = new Intent();
                    // The extra tells the caller to reload its data; the result is set before
                    // finish so that the caller receives it.
                    intent.putExtra("com.dortevik.extra.LOAD_FROM_SAMI", true);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            }
        }
    }
}
