/*
 * Drives a payments list screen with an optional customers tab by sending request actions through
 * the call manager and reacting to their results in onRequestResult by request and result code.
 * Loaded data is cached in paymentData and paging state in filter; both are saved to and restored
 * from the instance state bundle, and applyFilters copies the cache into the adapters. Row menus,
 * the add button and the filter button open payment screens, and an OK result from these in
 * onActivityResult clears the cache and reloads. The shared paymentData in the app config is reset
 * before each such screen and supplies the customer list and merchant data.
 */
package app.ralrovel.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.SearchView;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.app.ralrovel.RalroVelMerchantFragment;
import com.dortevik.app.ralrovel.activity.RalroVelCreatePayment;
import com.dortevik.app.ralrovel.activity.RalroVelCreateUserInfo;
import com.dortevik.app.ralrovel.activity.RalroVelReviewPayment;
import com.dortevik.app.ralrovel.activity.RalroVelSelectMerchant;
import com.dortevik.app.ralrovel.activity.RalroVelViewCustomerDetails;

import app.mobile.core.model.payment.Customer;
import lib.mobile.model.data.moxpay.Merchant;
import app.mobile.core.model.payment.Payment;
import lib.mobile.model.data.moxpay.PaymentData;
import app.mobile.core.model.payment.PaymentFilter;
import app.core.domain.banking.support.view.utils.Analytics;
import app.filter.adapter.PayeeAdapter;
import app.filter.adapter.TransferAdapter;
import app.filter.FilterFragment;
import app.banking.service.ScreenButtons;
import app.service.request.MerchantSelectAction;
import app.service.request.MerchantsRequestAction;
import app.service.request.PaymentCancelAction;
import app.service.request.PaymentDataRequestAction;
import app.service.request.PaymentEditAction;
import app.service.request.PaymentsRequestAction;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.dialog.DialogBuilder;
import app.dialog.ResultDialog;
import app.calronex.filter.AbstractFilterDialog;
import app.list.BaseListFragment;
import app.bank.ui.list.listener.ItemClickListener;
import app.bank.ui.list.listener.ItemMenuListener;
import app.bank.ui.list.listener.ScrollLoadListener;
import app.list.tab.TabPage;

import java.util.ArrayList;
import java.util.List;

public class RalroVelFragment extends BaseListFragment
	implements ScreenButtons, AbstractFilterDialog.FilterApplyListener<PaymentFilter>
{
	public static final String TAG = RalroVelFragment.class.getCanonicalName();

	/**
	 * Set by setFilterButton; it may still be null when setSearchMode runs, hence the null checks
	 * there.
	 */
	public ImageButton filterButton;
	/**
	 * Set by setSearchView; setSearchMode and onFilterApplied use it without a null check, so it
	 * must be set before they run.
	 */
	public SearchView searchView;

	/**
	 * Cached payment data for the screen: replaced by request results, restored from the saved
	 * bundle, and the source that applyFilters copies into the payments adapter.
	 */
	public PaymentData paymentData;

	public TabPage<Payment> paymentsTab;

	public TransferAdapter paymentsAdapter;
	public PayeeAdapter customersAdapter;

	/**
	 * Shared paging and filter state: onLoadMore writes offset and limit, the filter dialog
	 * replaces it, requestPayments sends it, and a newly created one gets a limit of 20.
	 */
	public PaymentFilter    filter;
	/**
	 * Confirmation dialog for cancelling; the payment to cancel travels in its payload.
	 */
	public ResultDialog confirmDialog;

	@Override
	public int getButtonTextResId() {
		return R.string.alias_ralrovel_actionbuttons_background_button_img;
	}

	/**
	 * Dispatches a MerchantSelectAction for the given merchant.
	 * @param caller the fragment whose call manager executes the action
	 * @param merchant the merchant the action is for
	 */
	public static void dispatchMerchantAction(final RalroVelFragment caller, final Merchant merchant) {
		caller.getCallManager().execute(new MerchantSelectAction(merchant));
	}

	/*
	 * Screen title
	 */
	@Override
	public String getTitle() {
		return AppStrings.instance.get(R.string.alias_dashboard_screentitlemoxpay_txt);
	}

	/**
	 * Builds the cancel dialog and both adapters with their listeners; setupTabs hands these
	 * adapters to the tabs, so they must exist before it runs.
	 */
	@Override
	public void setupAdapters()
	{
		final FragmentManager fragmentManager = getFragmentManager();
		DialogBuilder builder = new DialogBuilder();
		builder.cancelable = true;
		builder.message = AppStrings.instance.get(R.string.alias_moxpaycancelpaymentconfirmationdialog_txt);
		builder.negativeText = AppStrings.instance.get(R.string.alias_io_form_dialog_negative_button_txt);
		builder.positiveText = AppStrings.instance.get(R.string.alias_moxpaycancelpayment_positive_btn_txt);
		confirmDialog = ResultDialog.getOrCreate(fragmentManager, "cancel_dialog", builder);
		confirmDialog.observeResults(this).c(new j.o.b_2() {
			@Override
			public void a(Object data) {
				// Only the first ButtonResult constant leads to a cancel, and only when the cancel
				// menu item stored a payment as payload; other buttons do nothing.
				if (((ResultDialog.ButtonResult) data).ordinal() == 0) {
					Payment payment = (Payment) confirmDialog.getPayload();
					if (payment != null)
						getCallManager().execute(new PaymentCancelAction(payment));
				}
			}
		});

		// Both adapters start empty; applyFilters fills them from cached data.
		customersAdapter = new PayeeAdapter(new ArrayList<>());
		customersAdapter.itemClickListener = new ItemClickListener<Customer>() {
			@Override
			public void onItemClick(List<Customer> items, int position) {
				openCustomerDetails(items.get(position));
			}
		};

		paymentsAdapter = new TransferAdapter(new ArrayList<Payment>());
		paymentsAdapter.itemMenuListener = new ItemMenuListener<Payment>() {
			// Builds the row menu per payment: Details is always present, and the other items
			// depend on the merchant, the single-merchant config and the payment's recurrence.
			@Override public void onCreateMenu(final PopupMenu menu, final List<Payment> payments, final int position) {
				menu.getMenu().add(AppStrings.instance.get(R.string.alias_history_item_action_details_txt))
						.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override public boolean onMenuItemClick(final MenuItem item) {
								RalroVelFragment.this.reviewPayment(payments.get(position));
								return true;
							}
						});

				// Pay again needs a merchant id that is not empty and a config that is not in
				// single-merchant mode.
				if (!payments.get(position).merchant.id.isEmpty() && !App.instance.getConfig().ralroVel.paymentData.singleMerchant) {
					menu.getMenu().add(AppStrings.instance.get(R.string.alias_ralrovel_payagain_btn_txt))
							.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(final MenuItem item) {
									startPaymentForMerchant(payments.get(position).merchant);
									return true;
								}
							});
				}

				if (!App.instance.getConfig().ralroVel.paymentData.singleMerchant) {
					// The label follows merchant.favorite, but both labels dispatch the same
					// MerchantSelectAction.
					final String s = payments.get(position).merchant.favorite
							? AppStrings.instance.get(R.string.alias_moxpaymerchantdetails_unfavorite_txt)
							: AppStrings.instance.get(R.string.alias_moxpaymerchantdetails_favorite_txt);
					menu.getMenu().add(s)
							.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
								@Override public boolean onMenuItemClick(final MenuItem item) {
									RalroVelFragment.dispatchMerchantAction(RalroVelFragment.this, payments.get(position).merchant);
									return true;
								}
							});
				}

				// Only recurring payments get edit and cancel items; schedule.details.oneTime
				// picks the one-time or recurring wording.
				if (payments.get(position).recurring) {
					final String editTitle = !payments.get(position).schedule.details.oneTime
							? AppStrings.instance.get(R.string.alias_ralrovel_editrecurring_btn_txt)
							: AppStrings.instance.get(R.string.alias_ralrovel_editonetime_btn_txt);
					final String cancelTitle = !payments.get(position).schedule.details.oneTime
							? AppStrings.instance.get(R.string.alias_ralrovel_cancelrecurring_btn_txt)
							: AppStrings.instance.get(R.string.alias_ralrovel_cancelpayment_btn_txt);

					// The edit item depends on isCancellable, while the cancel item below is added
					// for every recurring payment.
					if (payments.get(position).isCancellable()) {
						menu.getMenu().add(editTitle).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(final MenuItem menuItem) {
								RalroVelFragment.this.editPayment(payments.get(position));
								return true;
							}
						});
					}
					menu.getMenu().add(cancelTitle).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(final MenuItem menuItem) {
							// The payment is stored on the dialog first so the confirm callback in
							// setupAdapters can read it back with getPayload.
							RalroVelFragment.this.confirmDialog.setSerializablePayload(payments.get(position));
							RalroVelFragment.this.confirmDialog.showOnce(RalroVelFragment.this.getFragmentManager());
							return true;
						}
					});
				}

				menu.show();
			}
		};
		// A plain tap does the same as the Details menu item.
		paymentsAdapter.itemClickListener = new ItemClickListener<Payment>() {
			@Override
			public void onItemClick(List<Payment> items, int position) {
				reviewPayment(items.get(position));
			}
		};
	}

	/*
	 * ViewPager listener
	 */
	public final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// Page 0 is the payments tab, which setupTabs adds first; any other page switches the
			// search field to customer search.
			setSearchMode(position);
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public void setupTabs() {
		// Payment Tab
		paymentsTab = new TabPage<>(AppStrings.instance.get(R.string.alias_ralrovel_payments_tab_label_txt), paymentsAdapter);
		paymentsTab.refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull to refresh starts over: pager state, cached payments and offset are all
				// reset before payments are requested from offset 0.
				paymentsTab.pagerState.reset();
				if (paymentData != null) paymentData.payments.clear();
				if (filter != null) filter.offset = 0;
				requestPayments();
			}
		};
		paymentsTab.scrollLoadListener = new ScrollLoadListener() {
			@Override
			public void onLoadMore(int offset, int limit) {
				// Skips while another request is pending, so the same page is not requested twice.
				if (isRequestPending())
					return;
				if (filter == null)
					filter = new PaymentFilter();
				filter.limit = limit;
				// offset arrives as a page index and becomes an item offset; for example limit 20
				// and page 2 give offset 40.
				filter.offset = limit * offset;
				// Nothing is requested if the cache already covers this page, such as 60 or more
				// payments for offset 40 and limit 20, or if the last result reported no more.
				if (paymentData != null && paymentData.payments.size() >= (filter.offset + filter.limit)) {
					return;
				} else if (paymentData != null && !paymentData.hasMore) {
					return;
				}
				requestPayments();
			}
		};
		paymentsTab.pagerState.reset();
		addTab(paymentsTab);

		// Without customers in the config the tab is left out here; a later successful payments
		// result with request code 4 can still add it.
		if (App.instance.getConfig().ralroVel.paymentData.hasCustomers())
			addTab(new TabPage<>(AppStrings.instance.get(R.string.alias_ralrovel_customers_tab_label_txt), customersAdapter));
	}

	public void applyFilters()
	{
		// The adapter always starts from the full cached payment list, so filters are reapplied
		// rather than stacked; paymentData must not be null here.
		// The filters work on the adapter's full list of payments.
		paymentsAdapter.transfers.clear();
		paymentsAdapter.transfers.addAll(paymentData.payments);
		paymentsAdapter.setItems(paymentData.payments);
		// The advanced filter runs before the text filter, so search text narrows the already
		// filtered list.
		if (filter != null) {
			paymentsAdapter.applyFilter(filter);
		}
		if (searchView != null) {
			paymentsAdapter.applyTextFilter(searchView.getQuery());
		}

		// The customer list is refilled from the config's customers, not from paymentData.
		if (App.instance.getConfig().ralroVel.paymentData.hasCustomers()) {
			customersAdapter.items.clear();
			customersAdapter.items.addAll(App.instance.getConfig().ralroVel.paymentData.customers);
			customersAdapter.setItems(App.instance.getConfig().ralroVel.paymentData.customers);
		}
	}

	public void requestPayments()
	{
		// A filter created here gets a page size of 20 and keeps its default offset; an existing
		// filter is sent as is with its current offset.
		if (this.filter == null) {
			this.filter = new PaymentFilter();
			this.filter.limit = 20;
		}
		this.getCallManager().execute(new PaymentsRequestAction(this.filter));
	}

	public void showFilterDialog() {
		//show filter dialog
		FilterFragment filterFragment = (FilterFragment)getChildFragmentManager().findFragmentByTag("filter_dialog");
		// Any open filter dialog under the same tag is dismissed first, so at most one is shown.
		if(filterFragment != null) {
			filterFragment.dismiss();
		}

		// The dialog gets the current filter, which is null until a request or filter created one,
		// together with the cached data.
		FilterFragment filterDialog = FilterFragment.newInstance(filter, paymentData);
		filterDialog.show(getChildFragmentManager(), "filter_dialog");
	}

	/**
	 * Starts a new payment; with a single merchant it goes straight to the user info screen,
	 * otherwise to merchant selection.
	 */
	private void startNewPayment() {
		if (App.instance.getConfig().ralroVel.paymentData.singleMerchant) {
			// Single-merchant mode needs exactly one cached merchant; any other count stops with
			// an AssertionError.
			if (this.paymentData.merchants.size() != 1) {
				throw new AssertionError("Merchant data was not provided!");
			}
			// this.paymentData can be the same object as the config's (see the failure branch for
			// request code 2), so the merchant is taken out before the reset.
			final Merchant merchant = this.paymentData.merchants.get(0);
			App.instance.getConfig().ralroVel.paymentData.reset();
			final Intent creatUserIntent = new Intent(getActivity(), RalroVelCreateUserInfo.class);
			creatUserIntent.putExtra(RalroVelMerchantFragment.EXTRA_MERCHANT, merchant);
			// Request code 1 brings an OK result back through onActivityResult, which reloads
			// payments.
			startActivityForResult(creatUserIntent, 1);
		} else {
			App.instance.getConfig().ralroVel.paymentData.reset();
			startActivityForResult(new Intent(getActivity(), RalroVelSelectMerchant.class), 1);
		}
	}

	public void cancelPayment(final Payment payment) {
		// A payment that is not editable is ignored; otherwise a PaymentEditAction is executed for
		// it.
		if (!payment.editable)
			return;
		this.getCallManager().execute(new PaymentEditAction(payment));
	}

	private void reviewPayment(final Payment payment) {
		App.instance.getConfig().ralroVel.paymentData.reset();
		// Editable payments go through cancelPayment and its PaymentEditAction; all others open
		// the review screen with request code 6.
		if (payment.editable) {
			cancelPayment(payment);
		} else {
			Intent intent = new Intent(getActivity(), RalroVelReviewPayment.class);
			intent.putExtra("com.dortevik.intent.extra.EXTRA_PAYMENT", payment);
			startActivityForResult(intent, 6);
		}
	}

	/*
	 * Set correct search mode
	 */
	private void setSearchMode(int mode) {
		searchView.setQuery("", true);
		if (mode == 0) {
			searchView.setQueryHint(AppStrings.instance.get(R.string.alias_account_details_search_hint_txt));

			if(filterButton != null){
				filterButton.setVisibility(View.VISIBLE);
			}

			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
					searchView.clearFocus();
					return true;
				}

				@Override
				public boolean onQueryTextChange(final String query) {
					// Each change posts its own runnable 500 ms later with that change's query;
					// earlier posts stay queued and each one still runs.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// clear all filters
							if( paymentsAdapter.textFilterApplied && !paymentsAdapter.advancedFilterApplied) {
								// With only a text filter the unfiltered list comes back; with an
								// advanced filter as well, its result comes back, so only the text
								// part is dropped.
								paymentsAdapter.setItems( paymentsAdapter.unfilteredTransfers );
							} else if(paymentsAdapter.textFilterApplied) {
								paymentsAdapter.setItems(paymentsAdapter.filteredTransfers);
							}
							paymentsAdapter.textFilterApplied = false;

							// An empty query leaves the restored list with no text filter.
							if(!query.isEmpty()){
								paymentsAdapter.applyTextFilter(query);
							}
						}
					}, 500);
					return true;
				}
			});
		} else {
			searchView.setQueryHint(AppStrings.instance.get(R.string.alias_ralrovel_search_customers_hint_txt));

			if(filterButton != null){
				// Customer mode hides the filter button, since the advanced filter is only applied
				// to the payments adapter.
				filterButton.setVisibility(View.GONE);
			}

			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
					searchView.clearFocus();
					return true;
				}

				@Override
				public boolean onQueryTextChange(final String query) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {

							// clear all filters
							if( customersAdapter.filterApplied) {
								// When a text filter was applied the items are set back to
								// filteredItems, and the flag is cleared so the new query starts
								// from there.
								customersAdapter.setItems(customersAdapter.filteredItems);
							}
							customersAdapter.filterApplied = false;

							if(!query.isEmpty()){
								customersAdapter.applyTextFilter(query);
							}
						}
					}, 500);
					return true;
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Codes 1 and 6 are the request codes used by the create, edit, pay-again and review
			// screens started from this fragment.
			case 1:
			case 6:
				// On RESULT_OK the returned snackbar text is shown and payments are reloaded from
				// scratch; any other result leaves the list unchanged.
				if(resultCode == Activity.RESULT_OK) {
					showSnackbar(data.getStringExtra("com.dortevik.extra.SNACKBAR_TEXT")); // Give the user a snackbar
					if(this.paymentData != null)
						this.paymentData.payments.clear();
					this.paymentsTab.pagerState.reset();
					this.requestPayments();
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	public void onViewStateRestored(final Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

		// The reset runs before the hasCustomers check below, so that check sees the state after
		// the reset.
		App.instance.getConfig().ralroVel.paymentData.reset();
		if (savedInstanceState != null) {
			// The keys match those written in onSaveInstanceState.
			this.paymentData = (PaymentData) savedInstanceState.getSerializable("bundle");
			this.filter = (PaymentFilter) savedInstanceState.getSerializable("filter");
		}
		if (App.instance.getConfig().ralroVel.paymentData.hasCustomers()) {
			// The page listener and customer search mode are only wired when a customers tab can
			// exist.
			this.addPageListener(pageListener);
			setSearchMode(this.getSearchMode());
		}
		// initData then either reapplies the filters to the restored cache or starts a fresh load.
		this.initData();
	}

	private void editPayment(final Payment payment) {
		App.instance.getConfig().ralroVel.paymentData.reset();
		Intent intent = new Intent(getActivity(), RalroVelCreatePayment.class);
		// The merchant and the payment to update travel as extras; on success, request code 1
		// reloads payments.
		intent.putExtra(RalroVelMerchantFragment.EXTRA_MERCHANT, payment.merchant);
		intent.putExtra(RalroVelCreatePayment.EXTRA_PAYMENT_TO_UPDATE, payment);
		startActivityForResult(intent, 1);
	}

	@Override
	public void setupAddButton(ImageButton addButton)
	{
		addButton.setVisibility(View.VISIBLE);
		ButtonStyler bs = new ButtonStyler();
		bs.apply(addButton, bs.context.getString(R.string.alias_ralrovel_new_payment_button_img));
		addButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v){
				Analytics.getInstance().track(2124);
				RalroVelFragment.this.startNewPayment();
			}
		});
	}

	/**
	 * Called when the user has pressed apply in the filter dialog
	 * @param filter the filter the user defined
	 */
	@Override
	public void onFilterApplied(final PaymentFilter filter) {
		// The new filter replaces the old one and the pager restarts, keeping hasMore from the
		// cached data, so paymentData must not be null here.
		this.filter = filter;
		this.paymentsTab.pagerState.reset();
		this.paymentsTab.pagerState.hasMore = paymentData.hasMore;
		this.paymentsTab.pagerState.loading = false;
		// clear filters
		if( paymentsAdapter.textFilterApplied || paymentsAdapter.advancedFilterApplied) {
			// Any active text or advanced filter is undone by restoring unfilteredTransfers, so
			// the new filter starts from all payments instead of stacking.
			paymentsAdapter.setItems( paymentsAdapter.unfilteredTransfers );
		}
		paymentsAdapter.advancedFilterApplied = false;
		paymentsAdapter.textFilterApplied = false;

		paymentsAdapter.applyFilter(filter);
		// The search text is cleared without submitting, matching the text filter flag cleared
		// above.
		this.searchView.setQuery("", false);
	}


	private void startPaymentForMerchant(final Merchant merchant) {
		// Unlike startNewPayment, this skips user info and merchant selection and goes straight to
		// payment creation for the given merchant.
		App.instance.getConfig().ralroVel.paymentData.reset();
		final Intent creatUserIntent = new Intent(getActivity(), RalroVelCreatePayment.class);
		creatUserIntent.putExtra(RalroVelMerchantFragment.EXTRA_MERCHANT, merchant);
		startActivityForResult(creatUserIntent, 1);
	}

	@Override
	public void onRequestResult(final int requestCode, final int resultCode, final Bundle data) {
		super.onRequestResult(requestCode, resultCode, data);
		// result codes: 200 = success, 201 = failure
		switch (requestCode) {
			case 3:
				switch (resultCode) {
					case 200:
						// Success requests the full payment data again; failure only shows the
						// error.
						requestPaymentData();
						break;
					case 201:
						showError(data.getString(Intent.EXTRA_TEXT));
						break;
				}
				break;
			case 4:
				switch (resultCode) {
					case 201:
						if (this.filter != null && this.filter.limit > 0) {
							// roll back offset on failure, if limit is in place
							if (this.filter.offset >= filter.limit) {
								this.filter.offset -= filter.limit;
							}
						} else if (this.filter != null) {
							// A filter with no positive limit rolls back by 20, the default page
							// size from requestPayments.
							if (this.filter.offset >= 20) {
								this.filter.offset -= 20;
							}
						}
						if (this.paymentsTab.pagerState != null) {
							this.paymentsTab.pagerState.loading = false;
							// The page goes back by one but never below zero, so the failed page
							// can be requested again.
							if (paymentsTab.pagerState.page > 0) {
								paymentsTab.pagerState.page--;
							}
						}
						this.paymentsTab.swipeLayout.setRefreshing(false);
						showErrorDialog(data.getString(Intent.EXTRA_TEXT), false, this, 7);
					break;
					case 200:
						// The result replaces the whole cache, and its hasMore decides whether
						// more pages are loaded.
						this.paymentData = (PaymentData) data.getSerializable("com.dortevik.intent.extra.RALROVEL_DATA_BUNDLE");
						this.paymentsTab.pagerState.hasMore = paymentData.hasMore;
						this.paymentsTab.pagerState.loading = false;
						// With customers, the customers tab is added at most once (while fewer
						// than 2 tabs exist) and merchants are requested next; without them the
						// cache goes straight into the adapters.
						if (App.instance.getConfig().ralroVel.paymentData.hasCustomers()) {
							if (this.getTabCount() < 2) {
								this.showTab(new TabPage<Customer>(AppStrings.instance.get(R.string.alias_ralrovel_customers_tab_label_txt), customersAdapter));
								this.addPageListener(pageListener);
							}
							requestMerchants();
						} else {
							applyFilters();
						}
						break;
				}
				break;
			case 2:
				switch (resultCode) {
					case 200:
						this.paymentData = (PaymentData) data.getSerializable("com.dortevik.intent.extra.RALROVEL_DATA_BUNDLE");
						// Merchants, count, payees and total are copied into the shared config
						// before payments are requested with the current filter.
						App.instance.getConfig().ralroVel.paymentData.merchants = this.paymentData.merchants;
						App.instance.getConfig().ralroVel.paymentData.count = this.paymentData.count;
						App.instance.getConfig().ralroVel.paymentData.payees = this.paymentData.payees;
						App.instance.getConfig().ralroVel.paymentData.total = this.paymentData.total;
						this.requestPayments();
						break;
					case 201:
						// On failure this.paymentData and the config share one object, and
						// whatever the config holds is shown.
						this.paymentData = App.instance.getConfig().ralroVel.paymentData;
						showError(data.getString(Intent.EXTRA_TEXT));
						applyFilters();
						break;
				}
				break;
			case 11:
				switch (resultCode) {
					case 200:
						// Success only refreshes the adapters from the cache.
						applyFilters();
						break;
					case 201:
						showError(data.getString(Intent.EXTRA_TEXT));
						break;
				}
				break;
			case 7:
				switch (resultCode) {
					case 200:
						// Success shows the returned text and reloads payments with the current
						// filter, without resetting the offset or the cached list.
						this.showSnackbar(data.getString(Intent.EXTRA_TEXT));
						this.requestPayments();
						break;
					case 201:
						showError(data.getString(Intent.EXTRA_TEXT));
						break;
				}
				break;
			case 12:
				switch (resultCode) {
					case 200:
						// The adapters are refreshed from the cache before the returned payment
						// opens with request code 6.
						applyFilters();
						// The payment was loaded for editing: it opens in review, without loading it again.
						Intent intent = new Intent(getActivity(), RalroVelReviewPayment.class);
						intent.putExtra("com.dortevik.intent.extra.EXTRA_PAYMENT", data.getSerializable("com.dortevik.intent.extra.PAYMENT"));
						startActivityForResult(intent, 6);
						break;
					case 201:
						showError(data.getString(Intent.EXTRA_TEXT));
						break;
				}
				break;
		}
	}

	public void requestMerchants() {
		this.getCallManager().execute(new MerchantsRequestAction());
	}

	public void initData() {
		// A null cache means nothing was restored; an empty PaymentData is set before the load, so
		// later code reading paymentData gets an object while the request is in flight.
		if (this.paymentData == null) {
			this.paymentData = new PaymentData();
			requestPaymentData();
		} else {
			applyFilters();
		}
	}

	public void requestPaymentData() {
		this.getCallManager().execute(new PaymentDataRequestAction());
	}

	@Override
	public void onItemEvent(final int viewId, final int dataId) {
		switch (viewId) {
			case 4:
				// For view id 4 the base handling is skipped only while the payments adapter has
				// payments; otherwise control falls through to the default case.
				if (this.paymentsAdapter.hasPayments()) break;
			default:
				super.onItemEvent(viewId, dataId);
		}
	}

	/**
	 * called to provide the fragment with a handle to the search view so that it can be manipulate
	 * @param searchView the view to set the search query to
	 */
	@Override
	public void setSearchView(final SearchView searchView) {
		this.searchView = searchView;
		this.searchView.setVisibility(View.VISIBLE);
		// A newly set search view starts in payments mode.
		this.setSearchMode(0);
	}

	private void openCustomerDetails(Customer customer) {
		Intent intent = new Intent(getActivity(), RalroVelViewCustomerDetails.class);
		intent.putExtra("com.dortevik.intent.extra.CUSTOMER", customer);
		startActivity(intent);
	}

	@Override
	public void setFilterButton(final android.widget.ImageButton filterButton)
	{
		this.filterButton = filterButton;
		// The button is shown here; setSearchMode hides it again on the customers page.
		this.filterButton.setVisibility(View.VISIBLE);
		this.filterButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v){
				RalroVelFragment.this.showFilterDialog();
			}
		});
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys must match those read in onViewStateRestored; either value may be null.
		outState.putSerializable("bundle", this.paymentData);
		outState.putSerializable("filter", this.filter);
	}
}
