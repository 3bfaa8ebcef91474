/*
 * Shows the account-to-account screen: an external accounts tab (unless account management is
 * disabled) and a transfer history tab, both filled from
 * App.instance.getConfig().accountToAccount.data. Buttons and list menus start other activities or
 * put requests on the call queue. Delete and cancel go through confirmation dialogs that hold the
 * chosen item as payload and act only on the first button. Data reloads go through requestRefresh,
 * whose refreshPending flag blocks a second fetch until request code 6 finishes or returns. Any
 * other successful request sets the shared needsRefresh flag, and refreshIfNeeded then starts a
 * new fetch.
 */
package app.a2a.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.a2a.activity.AccountToAccountCreateExternalAccount;
import com.dortevik.app.a2a.activity.AccountToAccountCreateTransfer;
import com.dortevik.app.a2a.activity.AccountToAccountReviewTransfer;

import app.util.StringUtils;

import j.o.b_2;

import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.service.request.AccountToAccountCalls;
import app.service.request.CancelTransferRequest;
import app.service.request.DeleteExternalAccountRequest;
import app.service.request.ActivateAccountRequest;

import app.a2a.ui.adapter.ExternalAccountAdapter;
import app.a2a.ui.adapter.TransferHistoryAdapter;
import app.a2a.ui.dialog.AccountActivationDialog;

import app.data.model.a2a.AccountDisplayItem;
import app.data.model.a2a.ExternalAccount;
import app.data.model.a2a.ExternalTransfer;
import app.data.model.a2a.TransferAccountsData;
import app.data.model.account.AccountFilter;
import app.bank.data.model.navigation.Navigation;

import app.core.domain.banking.support.view.utils.Analytics;

import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;

import app.list.BaseListFragment;
import app.list.tab.TabPage;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountToAccountFragment extends BaseListFragment {
	/**
	 * The activation listener finds this fragment by this tag, so the fragment has to be added to
	 * its fragment manager under it.
	 */
	public static final String CLASS_TAG = AccountToAccountFragment.class.getCanonicalName();

	/**
	 * Both adapters are created in setUpAdapters and refilled by refreshAccounts from the shared
	 * config data.
	 */
	public TransferHistoryAdapter historyAdapter;
	public ExternalAccountAdapter externalAccountAdapter;
	/**
	 * True from requestRefresh until request 6 finishes or returns 200. While it is set,
	 * requestRefresh returns at once and onResume skips refreshIfNeeded.
	 */
	public boolean refreshPending;
	/**
	 * Both dialogs are rebuilt in every onStart; menu clicks read these fields when clicked, so
	 * they reach the current dialog.
	 */
	public ResultDialog confirmDeleteDialog;
	public ResultDialog confirmCancelDialog;

	@Override
	public int getBackgroundImageRes() {
		return R.string.alias_background_a2a_button_img;
	}

	@Override
	public String getScreenTitle() {
		return AppStrings.StringResources.getString(R.string.alias_dashboard_screentitlea2a_txt);
	}

	@Override
	public void setUpPrimaryButton(final ImageButton imageButton) {
		final ButtonStyler bs = new ButtonStyler();

		bs.applyImage(imageButton, bs.resources.getString(R.string.alias_a2a_createtransferbutton_img));
		imageButton.setContentDescription(AppStrings.StringResources
				.getString(R.string.alias_a2a_largebuttonone_accessibility_txt));
		// The transfer form opens when needsRefresh is set or hasNoExternalAccounts() is false,
		// and then only if at least one account passes the ACCOUNT_TO_ACCOUNT filter. Otherwise
		// the first tab is selected and a message is shown, with an add-account action unless
		// account management is disabled.
		imageButton.setOnClickListener(v -> {
			Analytics.getInstance().logEvent(2004);

			if (App.instance.getConfig().accountToAccount.needsRefresh
					|| !App.instance.getConfig().accountToAccount.data.hasNoExternalAccounts()) {
				if (App.instance.getConfig().getAccounts(AccountFilter.ACCOUNT_TO_ACCOUNT).isEmpty()) {
					showInfo(AppStrings.StringResources.getString(R.string.alias_a2a_erroraccounteligibility_txt));
				} else {
					final Intent i = new Intent(getActivity(), AccountToAccountCreateTransfer.class);
					i.putExtra("com.dortevik.extra.NEW_TRANSFER", true);
					// Request code 103 is also used by openTransferReview; onActivityResult passes
					// it to the superclass.
					startActivityForResult(i, 103);
				}
			} else {
				// Tab 0 is the external accounts tab only when account management is enabled; with
				// it disabled, setUpPages adds history as the only page.
				selectTab(0);

				if (AppStrings.StringResources.getBoolean(R.string.alias_a2a_account_management_disabled)) {
					showActionMessage(AppStrings.StringResources.getString(R.string.alias_a2a_user_msg_zero_external_accounts_txt),
							null, null);
				} else {
					showActionMessage(AppStrings.StringResources.getString(R.string.alias_a2a_user_msg_zero_external_accounts_txt),
							AppStrings.StringResources.getString(R.string.alias_a2a_addaccount_txt),
							v1 -> openAddExternalAccount());
				}
			}
		});
	}

	@Override
	public void setUpSecondaryButton(final ImageButton imageButton) {
		// Disabled account management hides this button and sets no listener, in step with
		// setUpPages, which then leaves out the external accounts tab.
		if (!AppStrings.StringResources.getBoolean(R.string.alias_a2a_account_management_disabled)) {
			final ButtonStyler bs = new ButtonStyler();

			bs.applyImage(imageButton, bs.resources.getString(R.string.alias_a2a_createexternalaccountbutton_img));
			imageButton.setVisibility(View.VISIBLE);
			imageButton.setContentDescription(AppStrings.StringResources
					.getString(R.string.alias_a2a_largebuttontwo_accessibility_txt));
			imageButton.setOnClickListener(v -> {
				openAddExternalAccount();
			});
		} else {
			imageButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void setUpAdapters() {
		// Both adapters start empty, and refreshIfNeeded treats two empty lists as not yet loaded.
		externalAccountAdapter = new ExternalAccountAdapter(new ArrayList<ExternalAccount>());
		historyAdapter = new TransferHistoryAdapter(new ArrayList<ExternalTransfer>());
		// An account's action button opens AccountActivationDialog for that account's accountId.
		// The dialog calls the listener below with the entered values, which ends in
		// activateAccount on this fragment.
		externalAccountAdapter.actionClickListener = (items, pos) -> {
			final ExternalAccount item = items.get(pos);
			final Bundle args = new Bundle();
			args.putString("com.dortevik.extra.ACCOUNT_ID", item.accountId);
			// The listener travels in the arguments Bundle, so ActivationListener has to be
			// Serializable; it holds no fragment but finds the one shown by its tag.
			args.putSerializable("com.dortevik.extra.LISTENER",
					(AccountActivationDialog.ActivationListener) (dialog, accountId, lastName, ssnLast4) -> {
						Analytics.getInstance().logEvent(2011);
						((AccountToAccountFragment) dialog.getFragmentManager().findFragmentByTag(CLASS_TAG))
								.activateAccount(accountId, lastName, ssnLast4);
					});

			final AccountActivationDialog alertDialog = new AccountActivationDialog();
			alertDialog.setArguments(args);
			// The dialog is shown through the activity's fragment manager, the one the listener
			// searches for CLASS_TAG.
			alertDialog.show(getActivity().getSupportFragmentManager(), "activate_account_fragment");
		};
		// The delete entry stores the account as the dialog payload, because the confirmation
		// result comes later through the observer attached in onStart.
		externalAccountAdapter.menuListener = (popup, items, pos) -> {
			final ExternalAccount item = items.get(pos);
			popup.getMenu().add(
					AppStrings.StringResources.getString(R.string.alias_history_item_action_delete_account_txt))
					.setOnMenuItemClickListener(clickme -> {
						confirmDeleteDialog.setSerializablePayload(item);
						confirmDeleteDialog.showOnce(getFragmentManager());

						return true;
					});
			popup.show();
		};
		historyAdapter.itemClickListener = (items, pos) -> openTransferReview(items.get(pos));
		historyAdapter.menuListener = (popup, items, pos) -> {
			final ExternalTransfer item = items.get(pos);
			popup.getMenu().add(
					AppStrings.StringResources.getString(R.string.alias_history_item_action_details_txt))
					.setOnMenuItemClickListener(clickme -> {
						openTransferReview(item);

						return true;
					});
			// The cancel entry is added only for pending transfers; other transfers offer details
			// alone.
			if (item.pending) {
				popup.getMenu().add(
						AppStrings.StringResources.getString(R.string.alias_a2a_cancel_transfer_label_txt))
						.setOnMenuItemClickListener(clickme -> {
							confirmCancelDialog.setSerializablePayload(item);
							confirmCancelDialog.showOnce(getFragmentManager());

							return true;
						});
			}

			popup.show();
		};
	}

	@Override
	public void setUpPages() {
		// The external accounts tab is added first when present, so tab indices shift by one when
		// account management is disabled. Pull-to-refresh on either tab goes through
		// requestRefresh and its pending guard.
		if (!AppStrings.StringResources.getBoolean(R.string.alias_a2a_account_management_disabled)) {
			final TabPage externalAccountPage = new TabPage<>(
					AppStrings.StringResources.getString(R.string.alias_a2a_external_accounts_tab_title_txt),
					externalAccountAdapter);
			externalAccountPage.refreshListener = this::requestRefresh;

			addPage(externalAccountPage);
		}

		final TabPage historyPage = new TabPage<>(
				AppStrings.StringResources.getString(R.string.alias_a2a_history_tab_title_txt),
				historyAdapter);
		historyPage.refreshListener = this::requestRefresh;

		addPage(historyPage);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Each start gets the dialogs again under fixed tags and attaches new result observers
		// with this fragment as owner.
		DialogBuilder builder = new DialogBuilder();
		builder.cancelable = true;
		StringUtils.applyDialogTexts(builder, R.string.alias_a2a_usrmsgdeleteexternalaccount_txt, R.string.alias_global_usermsgbuttonconfirm_txt, R.string.alias_global_usermsgbuttoncancel_txt);
		confirmDeleteDialog = ResultDialog.getOrCreate(getFragmentManager(), "confirm_delete_account",
				builder);

		builder = new DialogBuilder();
		builder.cancelable = true;
		StringUtils.applyDialogTexts(builder, R.string.alias_dashboard_usermsgtitlecanceltransfer_txt, R.string.alias_global_usermsgbuttonconfirm_txt, R.string.alias_global_usermsgbuttoncancel_txt);
		confirmCancelDialog = ResultDialog.getOrCreate(getFragmentManager(), "confirm_delete_payment",
				builder);

		// Only the first button result triggers the action
		final b_2<ResultDialog.ButtonResult> onDeleteDecision = result -> {
			// The payload is read when the result arrives, so it is the item stored by the menu
			// click that opened this dialog.
			final ExternalAccount item = (ExternalAccount)confirmDeleteDialog.getPayload();
			if (result.ordinal() == 0) {
				deleteExternalAccount(item);
			}
		};
		final b_2<ResultDialog.ButtonResult> onCancelDecision = result -> {
			final ExternalTransfer item = (ExternalTransfer)confirmCancelDialog.getPayload();
			if (result.ordinal() == 0) {
				cancelTransfer(item);
			}
		};

		confirmDeleteDialog.observeResults(this).c(onDeleteDecision);
		confirmCancelDialog.observeResults(this).c(onCancelDecision);
	}

	@Override
	public void onResume() {
		super.onResume();

		// A fetch already running fills the lists when it returns, so resuming does not start
		// another one.
		if (!refreshPending) {
			refreshIfNeeded();
		}
	}

	/**
	 * needsRefresh takes precedence and starts a fetch. Without it, the lists are loaded from
	 * cached data only when both are empty. For example, with needsRefresh false and history
	 * holding items, nothing changes.
	 */
	public final void refreshIfNeeded() {
		if (App.instance.getConfig().accountToAccount.needsRefresh) {
			requestRefresh();
		} else if (historyAdapter.isEmpty() && externalAccountAdapter.isEmpty()) {
			refreshAccounts();
		}
	}

	public final void refreshAccounts() {
		// The lists show whatever the last fetch stored in the shared config data.
		externalAccountAdapter.setItems(App.instance.getConfig().accountToAccount.data.externalAccounts);
		historyAdapter.setItems(App.instance.getConfig().accountToAccount.data.getTransfers());
	}

	/**
	 * A pending transfer takes its accounts from the current from and to lists, matched by id
	 * ignoring case, and an account stays null when nothing matches. Any other transfer gets
	 * accounts built from the names, numbers and types stored on the transfer itself.
	 */
	public final void openTransferReview(final ExternalTransfer item) {
		AccountDisplayItem fromAccount = null;
		AccountDisplayItem toAccount = null;
		final TransferAccountsData transferData = App.instance.getConfig().accountToAccount.data;
		if (item.pending) {
			for (AccountDisplayItem cur : transferData.fromAccounts) {
				if (cur.accountId.equalsIgnoreCase(item.fromAccountId)) {
					fromAccount = cur;
					break;
				}
			}
			for (AccountDisplayItem cur : transferData.toAccounts) {
				if (cur.accountId.equalsIgnoreCase(item.toAccountId)) {
					toAccount = cur;
					break;
				}
			}
		} else {
			fromAccount = new AccountDisplayItem();
			fromAccount.accountId = item.fromAccountId;
			fromAccount.nickname = item.fromAccountNickname;
			fromAccount.number = item.fromAccountNumber;
			fromAccount.name = item.fromAccountName;
			fromAccount.type = item.fromAccountType;

			toAccount = new AccountDisplayItem();
			toAccount.accountId = item.toAccountId;
			toAccount.nickname = item.toAccountNickname;
			toAccount.number = item.toAccountNumber;
			toAccount.name = item.toAccountName;
			toAccount.type = item.toAccountType;
		}

		// The transfer is changed in place before it goes into the intent, so the review screen
		// receives the resolved accounts.
		item.fromAccount = fromAccount;
		item.toAccount = toAccount;

		final Intent transferIntent = new Intent(getActivity(), AccountToAccountReviewTransfer.class);
		// false marks the review of an existing transfer, where the create button passes true.
		transferIntent.putExtra("com.dortevik.extra.NEW_TRANSFER", false);
		transferIntent.putExtra("com.dortevik.extra.TRANSFER", item);
		startActivityForResult(transferIntent, 103);
	}

	public void requestRefresh() {
		// Prevent duplicate accounts data requests.
		if (refreshPending) {
			return;
		}
		// The flag is set before the call is queued, so a second tap or pull while the call runs
		// returns early.
		refreshPending = true;
		getCallQueue().execute(new AccountToAccountCalls());
	}

	public final void openAddExternalAccount() {
		Analytics.getInstance().logEvent(2006);
		// Request code 1000 is handled in onActivityResult below.
		startActivityForResult(
				new Intent(getActivity(), AccountToAccountCreateExternalAccount.class),
				1000);
	}

	@Override
	public void onCallFinished(int requestCode) {
		switch (requestCode) {
			// A finished fetch (request 6) clears the flag even when no result arrived.
			case 6:
				refreshPending = false;
				break;
			default:
				break;
		}
	}

	public void deleteExternalAccount(final ExternalAccount account) {
		getCallQueue().execute(new DeleteExternalAccountRequest(account));
	}

	public void cancelTransfer(final ExternalTransfer transfer) {
		getCallQueue().execute(new CancelTransferRequest(transfer));
	}

	public void activateAccount(final String accountId, final String lastName, final String ssnLast4) {
		getCallQueue().execute(new ActivateAccountRequest(accountId, lastName, ssnLast4));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1000:
				// Result 200 starts a fetch and shows the text field of the JSON in EXTRA_TEXT.
				// Result 201 shows EXTRA_TEXT as an error. Any other result does nothing.
				if (resultCode == 200) {
					requestRefresh();
					try {
						showInfo(new JSONObject(data.getStringExtra(Intent.EXTRA_TEXT)).getString("text"));
					} catch (JSONException exc) {
						throw new RuntimeException(exc);
					}
				} else if (resultCode == 201){
					showError(data.getStringExtra(Intent.EXTRA_TEXT));
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	public void onCallResult(int requestCode, int responseCode, Bundle res) {
		// Progress and status are reset for every result before the response code is examined.
		super.onCallResult(requestCode, responseCode, res);
		hideProgress();
		resetStatus();

		switch (responseCode) {
			case 200:
				// Any successful request other than the fetch marks the shared data stale, so
				// refreshIfNeeded below starts a fetch. For example, a delete returning 200 sets
				// needsRefresh and leads to requestRefresh. The message is shown from the JSON
				// text field, or as raw text when it is not JSON.
				if (requestCode != 6) {
					App.instance.getConfig().accountToAccount.needsRefresh = true;

					if (res.containsKey(Intent.EXTRA_TEXT)) {
						try {
							showInfo(new JSONObject(res.getString(Intent.EXTRA_TEXT)).getString("text"));
						} catch (JSONException exc) {
							showInfo(res.getString(Intent.EXTRA_TEXT));
						}
					}
				}
				// The flag is cleared before refreshIfNeeded so that call can start a new fetch;
				// navigation and the lists are then updated from the new data.
				if (requestCode == 6) {
					refreshPending = false;
					updateNavigation(Navigation.NavigationTarget.A2A);
					refreshAccounts();
				}
				refreshIfNeeded();
				break;
			case 201:
				// A failed fetch shows an alert and any other failed request shows an error; other
				// response codes are ignored.
				switch (requestCode) {
					case 6:
						showAlert(res.getString(Intent.EXTRA_TEXT));
						break;
					default:
						showError(res.getString(Intent.EXTRA_TEXT));
						break;
				}
				break;
			default:
				break;
		}
	}
}
