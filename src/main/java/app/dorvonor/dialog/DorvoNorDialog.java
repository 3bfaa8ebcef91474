package app.dorvonor.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.calronex.spinner.SpinnerComponent;

import app.base.fragment.BaseActivity;
import app.base.fragment.BaseDialogFragment;
import settings.personalize.PersonalizeFragment;

import app.core.service.strings.AppStrings;
import app.service.request.DorvoNorDataRequest;
import app.service.request.DorvoNorUpdateRequest;
import app.core.model.account.Account;
import app.main.model.domain.accounts.DetailedAccount;
import app.data.model.account.AccountFilter;
import app.main.model.domain.textbanking.TextBankingState;
import app.core.domain.banking.support.view.utils.Analytics;
import app.calronex.rows.FormRowManager;
import app.calronex.rows.RowType;
import ui.form.widget.FormField;
import app.core.ioform.rows.validation.ClickListenerBase;
import app.ui.footer.FooterAdapter;
import app.ui.buttons.ButtonBar;
import app.main.widgets.rows.AccountRow;
import app.main.widgets.listeners.FieldChangeListener;

/**
 * Text Banking dialog fragment used by the Personalize screen
 */

public class DorvoNorDialog extends BaseDialogFragment {

    /**************************************************************************
     * Class Name
     **************************************************************************/
    public static final String CLASS_NAME = DorvoNorDialog.class.getCanonicalName();

    /**************************************************************************
     * Class Fields
     **************************************************************************/
    /**
     * Primary phone number field
     */
    public FormField primaryNumberField;

    /**
     * Secondary phone number field
     */
    public FormField secondaryNumberField;

    /**
     * Checkbox enabling text banking for the primary number
     */
    public CheckBox primaryCheckbox;

    /**
     * Checkbox enabling text banking for the secondary number
     */
    public CheckBox secondaryCheckbox;

    /**
     * Account Spinner used to select the primary account when contacting this
     * device via text
     */
    public SpinnerComponent<Account> primaryAccountSpinner;

    /**
     * Account Spinner used to select the from account when making transfers via
     * text
     */
    public SpinnerComponent<Account> fromAccountSpinner;

    /**
     * TextBankingState used to manage data retrieved or displayed in the dialog
     */
    public TextBankingState dorvoNorState;

    /**
     * The id of the last displayed dialog
     */
    public int dialogId;

    /**
     * Indicates that a dialog was showing when the fragment was paused
     */
    public boolean dialogShowing;

    /**
     * The last dialog shown
     */
    public Dialog dialog;

    /**
     * The Form Row Manager for the current activity
     */
    public FormRowManager formManager;

    /**
     * Boolean indicating that the fragment should dismiss on the next successful
     * save bundle result
     */
    public boolean dismissOnSave = false;

    /**************************************************************************
     * Lifecycle Methods
     **************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate ui
        View rootView = inflater.inflate(R.layout.text_banking_dialog, container, false);

        // Set the background
        rootView.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_io_form_row_background_color_txt));

        formManager = new FormRowManager(getChildFragmentManager());

        // Attempt to retrieve the current state
        if (savedInstanceState != null) {
            // Only the state is restored here. dialogId and dialogShowing are restored in
            // onCreate.
            dorvoNorState = (TextBankingState) savedInstanceState.getSerializable("com.dortevik.extra.BUNDLE");
        }

        // Set the title text
        getDialog().setTitle(AppStrings.instance.getString(R.string.alias_personalize_titletextbanking_txt));

        // Initialize the primary phone number field
        primaryNumberField =  formManager.addTextField(AppStrings.instance.getString(R.string.alias_dorvonor_phone_number_hint_txt),
                                                "primary_number", RowType.NONE,
                                                R.id.primary_number);
        primaryNumberField.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        primaryNumberField.addValidator(new ClickListenerBase() {

            @Override
            public boolean isInvalid(Object value) {
                // Only a null value is rejected, so an empty string passes this validator.
                return (String) value == null;
            }

            @Override
            public void showError(View view) {
                TextInputLayout inputLayout = (TextInputLayout) view;
                inputLayout.setError(AppStrings.instance.getString(R.string.alias_dorvonor_error_dialog_number_txt));
            }
        });

        primaryCheckbox = (CheckBox) rootView.findViewById(R.id.primary_checkbox);
        // The box stays disabled until populateFromState or bindPrimaryCheckbox finds an enabled
        // state or a number.
        primaryCheckbox.setEnabled(false);

        // Initialize the secondary phone number field
        secondaryNumberField =  formManager.addTextField(AppStrings.instance.getString(R.string.alias_dorvonor_phone_number_hint_txt),
                                "secondary_number", RowType.NONE,
                                R.id.secondary_number);
        secondaryNumberField.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The secondary number is optional, unlike the primary.
        secondaryNumberField.setRequired(false);

        secondaryCheckbox = (CheckBox) rootView.findViewById(R.id.secondary_checkbox);
        secondaryCheckbox.setEnabled(false);

        // Initialize the primary tied account spinner
        primaryAccountSpinner = formManager.addSpinner(AppStrings.instance.getString(R.string.alias_dorvonor_primary_account_label_txt),
                                               "primary_acct", AccountRow.AccountRowType.NONE,
                                               RowType.BLANK, R.id.account_rows,
                                               AppStrings.instance.getString(R.string.alias_dorvonor_primary_account_value_optional_txt));

        primaryAccountSpinner.setData(App.instance.getConfig().getAccounts(
                                                AccountFilter.TEXT_BANKING_PRIMARY));
        // With the null item a spinner can hold no account. Every read of getValue() below allows
        // for null.
        primaryAccountSpinner.setNullItemEnabled(true);

        // Initialize the from account spinner
        fromAccountSpinner = formManager.addSpinner(AppStrings.instance.getString(R.string.alias_dorvonor_from_account_label_txt),
                                            "from_acct", AccountRow.AccountRowType.NONE,
                                            RowType.BLANK, R.id.account_rows,
                                            AppStrings.instance.getString(R.string.alias_dorvonor_from_account_value_optional_txt));

        fromAccountSpinner.setData(App.instance.getConfig().getAccounts(
                                                AccountFilter.TEXT_BANKING_FROM));
        fromAccountSpinner.setNullItemEnabled(true);

        // Set the fromAccountSpinner error handling
        fromAccountSpinner.resetValidators();
        // The existing validators are cleared first, so this same-account check is the only rule
        // on the from spinner.
        fromAccountSpinner.addValidator(new ClickListenerBase() {

            @Override
            public boolean isInvalid(Object value) {
                Account selectedAccount = (Account) value;
                Account primaryAccount = primaryAccountSpinner.getValue();

                // A conflict needs both spinners set to the same account number. Selecting no
                // account in either spinner always passes. For example, primary "1234" and from
                // "1234" is invalid, while primary null and from "1234" is valid.
                return selectedAccount != null && primaryAccount != null
                       && selectedAccount.getAccountNumber(
                ).equals(primaryAccount.getAccountNumber());
            }

            @Override
            public void showError(View view) {
                Spinner flaggedSpinner = (Spinner) view;

                // The error dialog is raised and the from selection is cleared, so the conflicting
                // value cannot stay selected.
                showErrorDialog(302);
                fromAccountSpinner.setValue(null);
            }
        });

        // Initialize the footer
        FooterAdapter adapter = new FooterAdapter(getChildFragmentManager());
        ViewGroup footer = (ViewGroup) rootView.findViewById(R.id.footer);
        footer.addView(adapter.createView(inflater, footer));

        // Add the close button
        ButtonBar.Builder builder = new ButtonBar.Builder();
        builder.setType(ButtonBar.ButtonBarType.DELETE);
        builder.text = AppStrings.instance.getString(R.string.alias_marketing_messages_button_close_txt);
        builder.onClickListener = v -> {
            boolean stateChanged = false;

            if (dorvoNorState != null) {
                Account primaryAccount = (Account) primaryAccountSpinner.getValue();
                // A null primary selection, or one matching the saved primary, counts as
                // unchanged, and only then is the from account compared. A null from selection
                // also counts as unchanged. For example, saved from "A" and selected from null
                // means no unsaved-changes prompt.
                if (primaryAccount == null || primaryAccount.getAccountNumber().equals(dorvoNorState.getPrimaryAccount())) {
                    Account fromAccount = (Account) fromAccountSpinner.getValue();
                    if (fromAccount != null && !fromAccount.getAccountNumber().equals(dorvoNorState.getFromAccount())) {
                        stateChanged = true;
                    }
                } else {
                    stateChanged = true;
                }
            }
            // When the selections differ from the saved state, the user is prompted instead of the
            // dialog closing.
            if (stateChanged) {
                // Unsaved changes dialog
                showErrorDialog(503);
            } else {
                dismiss();
            }
        };
        // The close button sits at footer position 1 and save at position 2.
        adapter.addButtonBar(builder.build(), 1);

        // Add the Save Button
        ButtonBar.Builder saveBuilder = new ButtonBar.Builder();
        saveBuilder.setType(ButtonBar.ButtonBarType.CONFIRM);
        saveBuilder.setTextResource(R.string.alias_dorvonor_save_button_label_txt);
        saveBuilder.onClickListener = v -> {
            // The event is logged on every tap, even when form errors stop the submission.
            Analytics.getInstance().logEvent(1891);

            if (formManager.getErrors().isEmpty()) {
                submitDorvoNorUpdate();
            }
        };

        adapter.addButtonBar(saveBuilder.build(), 2);

        return rootView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        // The first display fetches from the server. After recreation the saved state is shown
        // with no request.
        if (dorvoNorState == null) {
            requestDorvoNorData();
        } else {
            populateFromState(dorvoNorState);
        }

        // This reopens the alert that onPause dismissed, using the saved dialogId.
        if (dialogShowing) {
            showErrorDialog(dialogId);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the current state
        if (dorvoNorState != null) {
            // Current widget values are copied into the state before saving, so unsaved edits
            // survive recreation. With no state yet, null is saved and onResume fetches again.
            dorvoNorState.primaryNumber = primaryNumberField.getValue();
            dorvoNorState.secondaryNumber = secondaryNumberField.getValue();
            dorvoNorState.primaryEnabled = primaryCheckbox.isChecked();
            dorvoNorState.secondaryEnabled = secondaryCheckbox.isChecked();
            dorvoNorState.primaryAccountNumber = primaryAccountSpinner.getValue() != null
                    ? primaryAccountSpinner.getValue().getAccountNumber() : null;
            dorvoNorState.fromAccountNumber = fromAccountSpinner.getValue() != null
                    ? fromAccountSpinner.getValue().getAccountNumber() : null;
        }
        // These keys must match the reads in onCreateView and onCreate.
        outState.putSerializable("com.dortevik.extra.BUNDLE", dorvoNorState);
        outState.putInt("com.dortevik.extra.DIALOG_ID", dialogId);
        outState.putBoolean("com.dortevik.extra.DIALOG_IS_SHOWING", dialogShowing);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBundleResult(int requestCode, int resultCode, Bundle resultData) {
        super.onBundleResult(requestCode, resultCode, resultData);

        // Result code 200 is success, 201 is error
        switch (requestCode) {
            // Request code 8 carries a fresh TextBankingState on success (200). On 201 the server
            // message is shown and the dialog closes. Any other result code is ignored and the UI
            // is left as it is.
            case 8: {
                // Text banking update
                if (resultCode != 200) {
                    if (resultCode != 201) {
                        return;
                    }
                    showErrorKeepOpen(resultData.getString(Intent.EXTRA_TEXT));
                    dismiss();
                    return;
                }
                // Save the new bundle data retrieved from the service response
                dorvoNorState =
                        (TextBankingState) resultData.getSerializable("com.dortevik.intent.extra.TEXT_BANKING_BUNDLE");

                // Store the updated values in the app data manager to be checked by Personalize
                AppStrings.instance.appData.primaryPhoneNumber = dorvoNorState.primaryNumber;
                // These numbers are stored in appData so the Personalize screen reads what was
                // just saved.
                AppStrings.instance.appData.secondaryPhoneNumber = dorvoNorState.secondaryNumber;

                // Update the UI
                populateFromState(dorvoNorState);

                // Update the summary on the Personalize screen
                if (getFragmentManager().findFragmentByTag(PersonalizeFragment.TAG) != null) {
                    // The Personalize summary is refreshed only when that fragment is found under
                    // its tag.
                    PersonalizeFragment fragment = (PersonalizeFragment) getFragmentManager().findFragmentByTag(PersonalizeFragment.TAG);
                    fragment.setDorvoNorSummary((Preference) fragment.findPreference((CharSequence) getString(R.string.preference_key_dorvonor)
                    ), AppStrings.instance);
                }
                // Dismiss if the flag is set
                if (dismissOnSave) {
                    dismiss();
                }

                // Reset the dismiss flag
                dismissOnSave = false;
                return;
            }
            // Requests 9 and 10 have the same outcome handling. On 201 they break out of the
            // switch to the shared error path after it. Other non-200 codes return quietly.
            case 9: {
                if (resultCode != 200) {
                    if (resultCode != 201) {
                        return;
                    }
                    break;
                }
                //Request a new Text Banking bundle to ensure accuracy
                requestDorvoNorData();

                ((BaseActivity) getActivity()).showSnackbarMessage(resultData.getString(Intent.EXTRA_TEXT));
                return;
            }
            // On success this only sets dismissOnSave and asks for new data. The dialog closes
            // later, in case 8, once that refreshed bundle arrives. It does not close here.
            case 10:
                if (resultCode != 200) {
                    if (resultCode != 201) {
                        return;
                    }
                    break;
                }
                //Indicate that the fragment should dismiss on the next successful save bundle result
                dismissOnSave = true;

                //Request a new Text Banking bundle to ensure accuracy
                requestDorvoNorData();
                return;
            default:
                return;
        }

        //Request a new Text Banking bundle to ensure accuracy
        requestDorvoNorData();

        // This is reached only through the breaks in cases 9 and 10 with result 201. The data is
        // requested again before the error is shown, so the UI goes back to the server's values.
        showErrorKeepOpen(resultData.getString(Intent.EXTRA_TEXT));
    }

    /**************************************************************************
     * General Methods
     **************************************************************************/
    /**
     * Displays an error dialog
     *
     * @param dialogId The id of the dialog to be shown.
     */
    public void showErrorDialog(final int dialogId) {
        // Save the current id
        this.dialogId = dialogId;

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Build the dialog
        switch (dialogId) {
            case 302: {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(AppStrings.instance.getString(R.string.alias_global_usermsgerrortitlegeneral_txt));
                alertDialogBuilder.setMessage(AppStrings.instance.getString(R.string.alias_dorvonor_error_dialog_accounts_txt));
                alertDialogBuilder.setNegativeButton(AppStrings.instance.getString(R.string.alias_global_usermsgbuttonacknowledge_txt),
                        (DialogInterface.OnClickListener) null);

                // Each case keeps the built dialog in the dialog field so onPause can check
                // whether it is showing, dismiss it and record that.
                dialog = alertDialogBuilder.create();
                break;
            }
            case 400: {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(AppStrings.instance.getString(R.string.alias_global_usermsgerrortitlegeneral_txt));
                alertDialogBuilder.setMessage(AppStrings.instance.getString(R.string.alias_dorvonor_error_dialog_number_txt));
                alertDialogBuilder.setNegativeButton(AppStrings.instance.getString(R.string.alias_global_usermsgbuttonacknowledge_txt),
                        (DialogInterface.OnClickListener) null);

                dialog = alertDialogBuilder.create();
                break;
            }
            case 503: {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(AppStrings.instance.getString(R.string.alias_dorvonor_error_dialog_unsaved_title_txt));
                alertDialogBuilder.setMessage(AppStrings.instance.getString(R.string.alias_dorvonor_error_dialog_unsaved_mesage_txt));
                // Save submits only when the form has no errors. Either way this alert closes and
                // the text banking dialog stays open.
                alertDialogBuilder.setPositiveButton(AppStrings.instance.getString(R.string.alias_global_usermsgbuttonacknowledge_txt),
                        (dialog, which) -> {
                                //If there are no form errors save the account selections
                                if (formManager.getErrors().isEmpty()) {
                                    submitDorvoNorUpdate();
                                }
                            });
                // Discard closes the whole text banking dialog, not just this alert.
                alertDialogBuilder.setNegativeButton(AppStrings.instance.getString(R.string.alias_dorvonor_error_dialog_discard_button_txt),
                        (dialog, which) -> getDialog().dismiss());

                dialog = alertDialogBuilder.create();
                break;
            }
            case 504: {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                alertDialogBuilder.setTitle(AppStrings.instance.getString(R.string.alias_global_usermsgerrortitlegeneral_txt));
                alertDialogBuilder.setMessage(AppStrings.instance.getString(R.string.alias_dorvonor_error_dialog_required_fields_txt));
                alertDialogBuilder.setNegativeButton(AppStrings.instance.getString(R.string.alias_global_usermsgbuttonacknowledge_txt),
                        (DialogInterface.OnClickListener) null);

                dialog = alertDialogBuilder.create();
                break;
            }
        }

        // Show the dialog
        dialog.show();
    }

    /**
     * Populates the UI from a given text banking state.
     *
     * @param state The state to use when populating the UI.
     */
    public final void populateFromState(TextBankingState state) {
        // Populate state based on values changed by user
        Account primaryAccount = findAccountByNumber(primaryAccountSpinner, state.primaryAccountNumber);
        Account fromAccount = findAccountByNumber(fromAccountSpinner, state.fromAccountNumber);

        // Update the primary number UI elements
        primaryNumberField.setText(state.primaryNumber);
        // The listener is detached before the check state is restored. Otherwise setChecked would
        // fire it, log analytics and send an update request for a value that came from the server.
        primaryCheckbox.setOnCheckedChangeListener(null);
        // When the state says disabled, enabled is left untouched here and the box is unchecked.
        // bindPrimaryCheckbox below can still enable the box if the field holds a number.
        if (state.primaryEnabled) {
            primaryCheckbox.setEnabled(true);
        }
        primaryCheckbox.setChecked(state.primaryEnabled);

        // Update the secondary number UI elements
        secondaryNumberField.setText(state.secondaryNumber);
        secondaryCheckbox.setOnCheckedChangeListener(null);
        if (state.secondaryEnabled) {
            secondaryCheckbox.setEnabled(true);
        }
        secondaryCheckbox.setChecked(state.secondaryEnabled);

        // Set the selected account spinner values
        primaryAccountSpinner.setValue(primaryAccount);
        fromAccountSpinner.setValue(fromAccount);

        // Setup listeners
        bindPrimaryCheckbox();
        bindSecondaryCheckbox();
    }

    /**
     * Requests the latest set of text banking data from the server
     */
    public final void requestDorvoNorData() {
        // Request details from text banking service
        getCallManager().execute(new DorvoNorDataRequest());
    }

    /**
     * Sends a request to set which accounts will be associated with the device
     */
    public final void submitDorvoNorUpdate() {
        // Check primary account
        String primaryAccNum = primaryAccountSpinner.getValue() != null
                ? primaryAccountSpinner.getValue().getAccountNumber() : null;

        // Check from account
        String fromAccNum = fromAccountSpinner.getValue() != null
                ? fromAccountSpinner.getValue().getAccountNumber() : null;

        // Only the two account slots are filled. Both number slots are null/false and the last
        // flag is true, the reverse of the checkbox updates, which pass accounts as null and the
        // last flag as false.
        getCallManager().execute(new DorvoNorUpdateRequest(
                null,
                false,
                primaryAccNum,
                null,
                false,
                fromAccNum,
                true));
    }

    /**
     * Binds a listener to the primaryCheckbox widget
     */
    public void bindPrimaryCheckbox() {
        primaryCheckbox.setOnCheckedChangeListener(null);
        // The checkbox can only be turned on once a number has been entered. getValue() must be
        // non-null here, or length() throws.
        if (primaryNumberField.getValue().length() != 0) {
            primaryCheckbox.setEnabled(true);
        }
        primaryCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Analytics.getInstance().logEvent(1889);

            // Display an error dialog if a phone number isn't entered
            if (isChecked && primaryNumberField.getValue().length() == 0) {
                primaryCheckbox.setChecked(false);

                showErrorDialog(400);
            } else {
                //Remove the primary_number if the primary checkbox is unchecked
                if (!primaryCheckbox.isChecked()) {
                    primaryNumberField.setText("");
                }

                // Submit the new primary phone number and /or the corresponding checkbox status to the server
                getCallManager().execute(
                        new DorvoNorUpdateRequest(
                                primaryNumberField.getValue(),
                                primaryCheckbox.isChecked(),
                                null,
                                null,
                                false,
                                null,
                                false));
            }
        });
    }

    /**
     * Binds a listener to the secondaryCheckbox widget
     */
    public void bindSecondaryCheckbox() {
        secondaryCheckbox.setOnCheckedChangeListener(null);
        if (secondaryNumberField.getValue().length() != 0) {
            secondaryCheckbox.setEnabled(true);
        }
        secondaryCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Analytics.getInstance().logEvent(1890);

            // Display an error dialog if a phone number isn't entered
            if (isChecked && secondaryNumberField.getValue().length() == 0) {
                secondaryCheckbox.setChecked(false);

                showErrorDialog(400);
            } else {
                //Remove the secondary_number if the secondary checkbox is unchecked
                if (!secondaryCheckbox.isChecked()) {
                    secondaryNumberField.setText("");
                }

                // Submit the new secondary phone number and /or the corresponding checkbox status to the server
                getCallManager().execute(
                        new DorvoNorUpdateRequest(
                                null,
                                false,
                                null,
                                secondaryNumberField.getValue(),
                                secondaryCheckbox.isChecked(),
                                null,
                                false));
            }
        });
    }

    /**
     * Finds and returns the account in a spinner's data set with the
     * given account number
     *
     * @param spinner The spinner whose data set will be searched.
     * @param accountNum The account number that will be used to find a match.
     *
     * @return The account with the corresponding account number, or null if none matches.
     */
    public final Account findAccountByNumber(SpinnerComponent<Account> spinner, String accountNum) {
        // A null account number means no selection, and null is returned, which clears the
        // spinner.
        if (accountNum == null) {
            return null;
        }
        for (Account account : spinner.getData()) {
            // Null entries in the item list are skipped before the account number is compared.
            if (account != null && account.getAccountNumber().equals(accountNum)) {
                return account;
            }
        }
        return null;
    }

    /**************************************************************************
     * Lifecycle
     **************************************************************************/
    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setWrapContentSize();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            dialogId = savedInstanceState.getInt("com.dortevik.extra.DIALOG_ID");
            dialogShowing = savedInstanceState.getBoolean("com.dortevik.extra.DIALOG_IS_SHOWING");
        }

        if (dialogShowing) {
            showErrorDialog(dialogId);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
       // An open alert is dismissed before the fragment pauses so it does not outlive its window.
       // dialogShowing records it so it can be shown again after resume or recreation.
       if (dialog != null && dialog.isShowing()) {
            dialogShowing = true;

            dialog.dismiss();
        } else {
            dialogShowing = false;
        }

        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        super.onStart();

        // Setup triggers and sync the primary number view
        primaryNumberField.setupTriggers();
        primaryNumberField.syncView();
        // Each field's change listener is given its own checkbox, so edits to a number act on the
        // matching box.
        primaryNumberField.addChangeListener(new FieldChangeListener(this, primaryCheckbox, 1));

        // Setup triggers and sync the secondary number view
        secondaryNumberField.setupTriggers();
        secondaryNumberField.syncView();
        secondaryNumberField.addChangeListener(new FieldChangeListener(this, secondaryCheckbox, 2));

        // Hide dividers and hide icons for dialog mode
        fromAccountSpinner.hideBottomDivider();
        fromAccountSpinner.hideIcon();
        primaryAccountSpinner.hideIcon();
        primaryAccountSpinner.hideBottomDivider();
    }

}
