/*
 * Shows a Deposit read from the DEPOSIT intent extra as read-only rows for amount, account, date,
 * status and reference ID.
 */
package com.dortevik.app.deposits.activity;

import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import core.platform.domain.model.deposits.Deposit;
import app.core.domain.banking.support.view.utils.Analytics;
import shared.app.ui.detail.BaseActivity;
import app.mobile.util.format.DateFormatter;

/**
 * Shows the details of a deposit.
 */
public class ReviewDepositActivity extends BaseActivity {

	@Override
	public String getScreenTitle() {
		return AppStrings.instance.getString(R.string.alias_dashboard_screen_title_review_deposit_txt);
	}

	@Override
	public void initLayout() {
		// The Deposit is read from the same extra key that CreateDepositActivity uses to pass it
		// to ConfirmDepositActivity.
		Deposit deposit = (Deposit)getIntent().getSerializableExtra(
				"com.dortevik.extra.DEPOSIT");
		
		final AppStrings strings = AppStrings.instance;
		
		addRow(strings.getString(R.string.alias_deposit_review_deposit_amount_label_txt), deposit.amount);
		
		final String accountLabel = strings.getString(R.string.alias_deposit_review_deposit_account_label_txt);
		// The account row shows the formatted account object when one is set, and otherwise the
		// stored accountName text.
		if (deposit.account != null) {
			addRow(accountLabel, Analytics.formatAccount(deposit.account));
		} else {
			addRow(accountLabel, deposit.accountName);
		}
		
		// The date goes through DateFormatter and is cast to CharSequence so that addRow receives
		// text.
		addRow(strings.getString(R.string.alias_deposit_review_deposit_date_label_txt),
				(CharSequence) DateFormatter.format(deposit.date));
		
		addRow(strings.getString(R.string.alias_deposit_review_deposit_status_label_txt),
				(CharSequence) deposit.status);
		
		addRow(strings.getString(R.string.alias_retail_plus_review_payment_reference_id_txt),
				(CharSequence) deposit.id);
	}
}
