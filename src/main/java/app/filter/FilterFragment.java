/*
 * Builds the payment filter dialog: setupViews adds the amount, optional status, date and optional
 * contact-detail widgets and attaches validators to amount and date. getFilterValue turns the
 * switched-on widgets into a new PaymentFilter, and restoreFilterValue writes a saved
 * PaymentFilter back into the widgets. restoreFilterValue dereferences the widget fields, so
 * setupViews must run before it. newInstance stores the filter and payment data in the fragment
 * arguments, and setupViews reads the payment data back from there.
 */
package app.filter;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.dortevik.App;
import com.dortevik.DH21377.R;
import lib.mobile.model.data.moxpay.PaymentData;
import app.mobile.core.model.payment.PaymentFilter;
import app.ledger.filter.AmountRange;
import app.ledger.filter.DateCriteria;
import app.core.domain.banking.support.view.utils.Analytics;
import app.calronex.filter.AbstractFilterDialog;
import app.calronex.filter.AmountFilterWidget;
import app.calronex.filter.DateFilterWidget;
import app.calronex.filter.SpinnerFilterDialog;
import app.calronex.filter.TextFilterDialog;
import app.mobile.widget.form.validation.ClickListenerBase;
import app.core.service.strings.AppStrings;
import app.util.StringUtils;

public class FilterFragment extends AbstractFilterDialog<PaymentFilter> {

	/**
	 * Stores the filter under "filter" and the payment data under "bundle"; setupViews reads
	 * "bundle" back, so the keys must stay in step.
	 */
	public static FilterFragment newInstance(PaymentFilter filterValue, PaymentData extra) {
		Bundle args = new Bundle();
	    args.putSerializable("filter", filterValue);
	    args.putSerializable("bundle", extra);
	    FilterFragment fragment = new FilterFragment();
	    fragment.setArguments(args);
	    return fragment;
    }

	/**
	 * Each widget field stays null until setupViews adds it; the status field and the three
	 * contact fields may stay null for the dialog's whole lifetime.
	 */
	public AmountFilterWidget amountField;
	public DateFilterWidget dateField;
	public TextFilterDialog nameField;
	public TextFilterDialog emailField;
	public TextFilterDialog phoneField;
	public SpinnerFilterDialog statusField;
	
    @Override
	public void setupViews() {
		PaymentData data = (PaymentData) getArguments().getSerializable("bundle");
		enableNoTitle();
		amountField = addPlainFragment(AppStrings.instance.getString(R.string.alias_filter_title_amount_txt), "amount_filter");
		amountField.addValidationListener(new ClickListenerBase() {
			@Override
			public boolean isValid(Object value) {
				AmountRange range = (AmountRange) value;
				// A null range passes. Otherwise min (the hi amount; zero: no upper bound, as
				// TransferAdapter reads it) must be strictly above max (the lo amount).
				return range == null || range.min.signum() == 0 || range.min.compareTo(range.max) > 0;
			}

			// The view is cast to TextInputLayout, so a widget that passes any other view type
			// fails here with a ClassCastException.
			@Override
			public void onInvalid(View view) {
				((TextInputLayout) view).setError(AppStrings.instance.getString(R.string.alias_global_filter_change_amount_txt));
			}
		});

		// The status filter is only offered when there is more than one status to pick from
		if (data != null && data.statuses.size() > 1) {
			// With null data, or with only one status, statusField stays null; for example, two
			// statuses add the spinner and one does not.
			statusField = addSpinnerFragment(AppStrings.instance.getString(R.string.alias_filters_statustitle_txt), "status_filter", data.statuses);
		}
		dateField = addChoiceFragment(AppStrings.instance.getString(R.string.alias_filter_title_date_txt), "date_filter");
		dateField.addValidationListener(new ClickListenerBase() {
			@Override
			public boolean isValid(Object value) {
				DateCriteria range = (DateCriteria) value;
				// A null criterion passes; otherwise both endDate and modifiedDate must be set, so
				// a criterion that carries only startDate is rejected.
				return range == null || (range.endDate != null && range.modifiedDate != null);
			}

			@Override
			public void onInvalid(View view) {
				// Builds the message from the localized invalid-input title and a ": " separator,
				// then the change-date text, and shows it through the dialog rather than on the
				// widget.
				StringBuilder builder = new StringBuilder();
				StringUtils.appendLocalized(AppStrings.instance, R.string.alias_global_filter_invalid_input_title_txt, builder, ": ");
				FilterFragment.this.showMessage(builder
						.append(AppStrings.instance.getString(R.string.alias_global_filter_change_date_txt))
						.toString());
			}
		});
		// The name, email and phone fields exist only when the app config enables contact details;
		// TransferAdapter uses the same flag to pick its row titles.
		boolean showContactDetails = App.instance.getConfig().settings.display.showContactDetails;
		if (showContactDetails) {
			nameField = addTextFragment(AppStrings.instance.getString(R.string.alias_filters_nametitle_txt), "name_filter");
			emailField = addTextFragment(AppStrings.instance.getString(R.string.alias_filters_emailtitle_txt), "email_filter");
			phoneField = addTextFragment(AppStrings.instance.getString(R.string.alias_filters_phonetitle_txt), "phone_filter");
		}
	}

	@Override
	public PaymentFilter getFilterValue() {
		// Starts from an empty PaymentFilter and copies a criterion only when its widget exists
		// and its switch is on, so turning a switch off drops that criterion even if the widget
		// still holds a value.
		PaymentFilter filter = new PaymentFilter();
		if (amountField != null && amountField.isSwitchOn()) {
			filter.amount = amountField.getValue();
		}
		if (nameField != null && nameField.isSwitchOn()) {
			filter.name = nameField.getValue();
		}
		if (emailField != null && emailField.isSwitchOn()) {
			filter.email = emailField.getValue();
		}
		if (phoneField != null && phoneField.isSwitchOn()) {
			filter.phone = phoneField.getValue();
		}
		if (statusField != null && statusField.isSwitchOn()) {
			filter.status = statusField.getValue();
		}
		if (dateField != null && dateField.isSwitchOn()) {
			filter.date = dateField.getValue();
		}
		return filter;
	}

	@Override
	public void restoreFilterValue(PaymentFilter selected) {
		// The phone keyboard is set on every restore, whether or not a saved filter is passed.
		if (phoneField != null) {
			phoneField.getTextField().setInputType(InputType.TYPE_CLASS_PHONE);
		}
		// Each non-null saved criterion is written into its widget and turns that widget's switch
		// on; null criteria leave their widgets untouched.
		if (selected != null) {
			if (selected.amount != null) {
				amountField.setValue(selected.amount);
				amountField.setSwitchOn(true);
			}
			if (selected.phone != null) {
				phoneField.setValue(selected.phone);
				phoneField.setSwitchOn(true);
			}
			if (selected.email != null) {
				emailField.setValue(selected.email);
				emailField.setSwitchOn(true);
			}
			if (selected.status != null && statusField != null) {
				statusField.setValue(selected.status);
				statusField.setSwitchOn(true);
			}
			if (selected.name != null) {
				nameField.setValue(selected.name);
				nameField.setSwitchOn(true);
			}
			if (selected.date != null) {
				dateField.setValue(selected.date);
				dateField.setSwitchOn(true);
			}
		}
	}

	@Override
	public void configureApplyButton(MaterialButton applyFilterButton) {
		// Sets the apply button's label through the Analytics helper.
		Analytics.setButtonText(applyFilterButton, AppStrings.instance.getString(R.string.alias_filter_applybutton_txt));
	}

}
