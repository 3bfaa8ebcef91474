package app.core.ui.billpay;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.raltevia.activity.RalteViaCreatePayment;
import com.dortevik.app.raltevia.activity.RalteViaReviewPayment;

import app.billpay.history.adapter.PayeeHistoryAdapter;
import app.billpay.history.adapter.TransferHistoryAdapter;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;
import app.service.request.BillPayCalls;
import app.service.request.BillPayNavigationAction;
import app.service.request.DeletePaymentAction2;
import app.service.request.DeletePayeeAction2;
import app.service.request.PayeeDetailsAction;
import app.banking.service.ScreenButtons;
import app.core.theme.drawables.ButtonStyler;
import app.core.service.strings.AppStrings;
import app.bank.data.model.navigation.Navigation;
import app.core.model.account.Account;
import app.mobile.data.model.billpay.Transfer;
import app.core.domain.banking.support.view.utils.Analytics;
import app.core.store.cache.GlobalAppData;
import app.list.BaseListFragment;
import app.list.tab.TabPage;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen with a payees tab and a payment history tab. The item menus use the three delete
 * dialogs created in onStart, so they rely on onStart having run.
 */
public class BillPayFragment extends BaseListFragment implements ScreenButtons {
	/* Public Constants */
	public static final String TAG = BillPayFragment.class.getCanonicalName();

	/* Members */
	public TransferHistoryAdapter historyAdapter;
	public PayeeHistoryAdapter payeesAdapter;
	public final ButtonStyler buttonHelper = new ButtonStyler();
	public ResultDialog deletePaymentDialog;
	public ResultDialog deleteNextPaymentDialog;
	public ResultDialog deletePayeeDialog;

	/* Setup Methods */
	@Override
	public void createAdapters() {
		// Adapters start with empty lists. Rows appear only when updateLists() copies the cached
		// bill pay data in.
		payeesAdapter = new PayeeHistoryAdapter(new ArrayList<>());
		payeesAdapter.menuListener = (menu, list, position) -> {
			menu.getMenu()
				.add(AppStrings.instance.getString(R.string.alias_history_item_action_delete_payee_txt))
				.setOnMenuItemClickListener(item -> {

					// The selected payee travels as the dialog payload and is read back in the
					// result callback set up in onStart.
					deletePayeeDialog.setSerializablePayload(list.get(position));
					deletePayeeDialog.showOnce(getFragmentManager());

					return true;
				});

			menu.show();
		};

		payeesAdapter.clickListener = (list, position) -> showPayeeDetails(list.get(position));

		payeesAdapter.actionListener = (list, position) -> createPayment(list.get(position));

		historyAdapter = new TransferHistoryAdapter(new ArrayList<>());
		historyAdapter.menuListener = (menu, list, position) -> {
			menu.getMenu()
				.add(AppStrings.instance.getString(R.string.alias_history_item_action_details_txt))
				.setOnMenuItemClickListener(item -> {
					showPaymentReview(list.get(position));
					return true;
				});

			// The cancel entry is added only for cancelable transfers; other transfers get just
			// the details entry.
			if (list.get(position).isCancelable()) {
				menu.getMenu()
					.add(AppStrings.instance.getString(R.string.alias_history_item_action_cancel_payment_txt))
					.setOnMenuItemClickListener(item -> {
						Transfer payment = list.get(position);
						// Recurring payments with payments left get the dialog offering next
						// payment only or all of them. Every other payment gets the plain confirm
						// dialog.
						if (payment.isRecurring() && payment.hasRemainingPayments()) {
							deleteNextPaymentDialog.setSerializablePayload(payment);
							deleteNextPaymentDialog.showOnce(getFragmentManager());
						}
						else {
							deletePaymentDialog.setSerializablePayload(payment);
							deletePaymentDialog.showOnce(getFragmentManager());
						}

						return true;
					});
			}

			menu.show();
		};

		historyAdapter.clickListener = (list, position) -> showPaymentReview(list.get(position));
	}

	@Override
	public void createTabs() {
		TabPage<Account> payees = new TabPage<>(AppStrings.instance.getString(R.string.alias_billpay_payees_tab_title_txt), payeesAdapter);
		// Both tabs share one refresh action that reloads payees and history together.
		payees.refreshAction = this::fetchBillPayData;
		addTab(payees);

		TabPage<Transfer> history = new TabPage<>(AppStrings.instance.getString(R.string.alias_billpay_history_tab_title_txt), historyAdapter);
		history.refreshAction = this::fetchBillPayData;
		addTab(history);

	}

	public void refresh() {
		GlobalAppData globalAppData = App.instance.getConfig();
		/* If the bill pay data is marked stale then fetch it again */
		if (globalAppData.billPay.stale || globalAppData.billPay.submitting) {
			fetchBillPayData();
		}
		/* Update from already retrieved data */
		else if (!globalAppData.billPay.stale) {
			updateLists();
		}
	}

	public void updateHistory() {
		/* Updates the billpay history adapter list of transfers */
		List<Transfer> transfers = App.instance.getConfig().billPay.info.getPayments();
		historyAdapter.setItems(transfers);
	}

	public void updatePayees() {
		/* Updates the billpay payee adapter list of payees */
		List<Account> payees = App.instance.getConfig().billPay.info.getPayees();
		payeesAdapter.setItems(payees);
	}

	public final void createPayment(Account payee) {
		Analytics.getInstance().logEvent(1879);

		// Check that billpay is eligible and that there are payees available
		// before allowing them to initiate a payment.
		boolean eligibleAccounts = !App.instance.getConfig().billPay.info.getEligibleAccounts(App.instance.getConfig().getAccountData().accounts).isEmpty();
		if (!eligibleAccounts) {
			showInfoSnackbar(AppStrings.instance.getString(R.string.alias_billpay_erroraccounteligibility_txt));
		}
		else if (!App.instance.getConfig().billPay.info.getPayees().isEmpty()) {
			Intent intent = new Intent(getActivity(), RalteViaCreatePayment.class);
			// payee is null when started from the large button; then no payee is preselected.
			if (payee != null) {
				intent.putExtra("com.dortevik.extra.PAYEE", payee);
			}
			// Request code 1 here is an activity request handled in onActivityResult. It is
			// separate from request code 1 in onBundleResult.
			startActivityForResult(intent, 1);
		}
		else {
			showInfoSnackbar(AppStrings.instance.getString(R.string.alias_billpay_errornopayees_txt));
		}
	}

	@Override
	public void setupLargeButtonOne(ImageButton button) {
		this.buttonHelper.applyImage(button, this.buttonHelper.context.getString(R.string.alias_add_new_fullbill_pay_button_img));
		button.setContentDescription(AppStrings.instance.getString(R.string.alias_raltevia_largebuttonone_accessibility_txt));
		button.setOnClickListener(v -> createPayment(null));
	}

	@Override
	public void setupLargeButtonTwo(ImageButton button) {
		this.buttonHelper.applyImage(button, this.buttonHelper.context.getString(R.string.alias_add_new_fullbill_payee_button_img));
		button.setContentDescription(AppStrings.instance.getString(R.string.alias_raltevia_largebuttontwo_accessibility_txt));
		button.setOnClickListener(v -> startAddPayee());
	}

	@Override
	public String getScreenTitle() { return AppStrings.instance.getString(R.string.alias_dashboard_screentitlebillpay_txt); }

	@Override
	public int getBackgroundButtonImage() {return R.string.alias_background_fullbill_pay_button_img; }

	@Override
	public void onStart() {
		super.onStart();

		/* Setup dialog for single payment deletion */
		DialogBuilder singleDeleteBuilder = new DialogBuilder();
		singleDeleteBuilder.cancelable = true;
		singleDeleteBuilder.iconType = 1;
		StringUtils.setTexts(singleDeleteBuilder, R.string.alias_raltevia_dialog_delete_payment_txt,
			R.string.alias_global_usermsgbuttonconfirm_txt,
			R.string.alias_global_usermsgbuttoncancel_txt);
		// Each dialog is obtained by its own tag. The three tags must stay distinct for the
		// dialogs to keep separate payloads and results.
		deletePaymentDialog = ResultDialog.getOrCreate(getFragmentManager(), "dialog_delete_single", singleDeleteBuilder);

		/* Setup dialog for next payment deletion */
		DialogBuilder nextDeleteBuilder = new DialogBuilder();
		nextDeleteBuilder.cancelable = true;
		nextDeleteBuilder.iconType = 1;
		StringUtils.setTexts(nextDeleteBuilder, R.string.alias_raltevia_dialog_delete_next_payment_only_txt,
			R.string.alias_raltevia_dialog_next_label_txt,
			R.string.alias_raltevia_dialog_all_label_txt);
		deleteNextPaymentDialog = ResultDialog.getOrCreate(getFragmentManager(), "dialog_delete_next", nextDeleteBuilder);

		/*Setup payee delete dialog */
		DialogBuilder payeeDeleteDialogBuilder = new DialogBuilder();
		payeeDeleteDialogBuilder.cancelable = true;
		payeeDeleteDialogBuilder.iconType = 1;
		StringUtils.setTexts(payeeDeleteDialogBuilder, R.string.alias_raltevia_dialog_delete_payee_txt,
			R.string.alias_global_usermsgbuttonconfirm_txt,
			R.string.alias_global_usermsgbuttoncancel_txt);
		deletePayeeDialog = ResultDialog.getOrCreate(getFragmentManager(), "dialog_delete_payee", payeeDeleteDialogBuilder);

		// wire up dialog callbacks
		deletePaymentDialog.observeResults(this).subscribe(result -> {
			// Only ordinal 0 acts; any other result leaves the payment untouched.
			switch (result.ordinal()) {
				case 0: {
					deletePayment((Transfer) deletePaymentDialog.getPayload());
					// Marked stale so the next refresh() fetches again instead of reusing the
					// cached lists that still hold the deleted payment.
					App.instance.getConfig().billPay.stale = true;
					break;
				}
			}
		});

		deleteNextPaymentDialog.observeResults(this).subscribe(result -> {
			// This dialog acts on two results: ordinal 0 submits the request with true, ordinal 1
			// with false. Both mark the data stale.
			switch (result.ordinal()) {
				case 0: {
					cancelPayment((Transfer) deleteNextPaymentDialog.getPayload());
					App.instance.getConfig().billPay.stale = true;
					break;
				}
				case 1: {
					deletePayment((Transfer) deleteNextPaymentDialog.getPayload());
					App.instance.getConfig().billPay.stale = true;
					break;
				}
			}
		});

		deletePayeeDialog.observeResults(this).subscribe(result -> {
			switch (result.ordinal()) {
				case 0: {
					deletePayee((Account) deletePayeeDialog.getPayload());
					App.instance.getConfig().billPay.stale = true;
					break;
				}
			}
		});

		// Runs last so the dialogs and their callbacks exist before the lists are shown or a fetch
		// starts, on every start of the fragment.
		refresh();
	}

	@Override
	public void onBundleResult(int requestCode, int resultCode, Bundle data) {
		super.onBundleResult(requestCode, resultCode, data);

		// Called for every result before dispatch, so the refresh indicator stops whatever the
		// outcome.
		stopRefreshing();

		switch (requestCode) {
			case 1: {
				switch (resultCode) {
					case 200: {
						// Lists are first refreshed from cached data, then navigation to the bill
						// pay target follows.
						updateLists();
						navigateTo(Navigation.NavigationTarget.BILL_PAY);
						break;
					}
					case 201: {
						// Only this request code treats 201 as fatal; the codes below show a
						// non-fatal error.
						showFatalError(data.getString(Intent.EXTRA_TEXT));
						break;
					}
					default: break;

				}
				break;
			}
			// Request codes 3, 102 and 103 are handled alike: success calls refresh() and shows
			// the returned text, and 201 shows the text as an error. refresh() refetches only if
			// the data was marked stale.
			case 3: {
				switch (resultCode) {
					case 200: {
						refresh();
						showInfoSnackbar(data.getString(Intent.EXTRA_TEXT));
						break;
					}
					case 201: {
						showError(data.getString(Intent.EXTRA_TEXT));
						break;
					}
					default: break;
				}
				break;
			}
			case 102: {
				switch (resultCode) {
					case 200: {
						refresh();
						showInfoSnackbar(data.getString(Intent.EXTRA_TEXT));
						break;
					}
					case 201: {
						showError(data.getString(Intent.EXTRA_TEXT));
						break;
					}
					default: break;
				}
				break;
			}
			case 103: {
				switch (resultCode) {
					case 200: {
						refresh();
						showInfoSnackbar(data.getString(Intent.EXTRA_TEXT));
						break;
					}
					case 201: {
						showError(data.getString(Intent.EXTRA_TEXT));
						break;
					}
					default:
						break;
				}
				break;
			}
			case 4: {
				switch (resultCode) {
					case 200: {
						dismissProgress();
						// Set before refresh() so it fetches again instead of redrawing the cached
						// lists.
						App.instance.getConfig().billPay.stale = true;
						refresh();
						break;
					}
					case 201: {
						showError(data.getString(Intent.EXTRA_TEXT));
						break;
					}
					default: break;
				}

				break;
			}
			default: break;
		}
	}

	/**
	 * Start the flow to add a payee.
	 */
	public void startAddPayee() {
		getCallManager().submit(new BillPayNavigationAction("BILLPAY"));
	}

	/* Refreshes both lists from the already retrieved data */
	public void updateLists() {
		updateHistory();
		updatePayees();
	}

	/**
	 * Requests the bill pay data again.
	 */
	public void fetchBillPayData() {
		getCallManager().submit(new BillPayCalls());
	}

	/*
	 * cancelPayment will invoke a call that requests for the payment ID to be
	 * canceled
	 */
	public void cancelPayment(Transfer payment) {
		// Same action as deletePayment; the only difference is the second argument, true here and
		// false there.
		getCallManager().submit(new DeletePaymentAction2(payment.getId(), true));
	}

	/*
	 * deletePayee will invoke a call that requests for the payee to be deleted
	 */
	public void deletePayee(Account item) {
		getCallManager().submit(new DeletePayeeAction2(item));
	}

	/*
	 * deletePayment will invoke a call that requests for the payment ID to be
	 * deleted
	 */
	public void deletePayment(Transfer payment) {
		getCallManager().submit(new DeletePaymentAction2(payment.getId(), false));
	}

	/*
	 * showPayeeDetails will invoke a call that requests for a payee's details
	 */
	public void showPayeeDetails(Account payee) {
		getCallManager().submit(new PayeeDetailsAction(payee));
	}

	/** Shows the payment review screen with the selected payment. */
	public final void showPaymentReview(Transfer payment) {
		Analytics.getInstance().logEvent(1881);

		Intent reviewIntent = new Intent(getActivity(), RalteViaReviewPayment.class);
		reviewIntent.putExtra("com.dortevik.extra.PAYMENT", payment);
		// Request code 2 routes the result to case 2 of onActivityResult.
		startActivityForResult(reviewIntent, 2);
	}

	/* Responds to activity results */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1: {
				// Only result code 1 (Activity.RESULT_FIRST_USER) is handled; RESULT_OK (-1) and
				// RESULT_CANCELED (0) do nothing. For code 1, data must be non-null and carry the
				// result text as a String.
				if (resultCode == 1) {
					showInfoSnackbar((String) data.getSerializableExtra("com.dortevik.extra.RESULT_TEXT"));
					refresh();
				}
				break;
			}
			case 2: {
				if (resultCode == 1) {
					showInfoSnackbar((String) data.getSerializableExtra("com.dortevik.extra.RESULT_TEXT"));
					refresh();
				}
				break;
			}
			// All other request codes are passed to the superclass.
			default: {
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}
	}
}
